/*
 * Hands one upload per start command to NetworkController and does no work of its own afterwards.
 */
package weddings.momento.momentoweddings.utils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import java.io.File;

import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.responsebeans.timeline.AddEditTimeLinePost;

/**
 * Sends a timeline post with its media file (extras "timeLinePost" and "file"). The request runs
 * on the network client's own threads and its result is posted as ADD_EDIT_TIMELINE_POST, so the
 * service stops once the request is handed off.
 */
public class FileUploadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            AddEditTimeLinePost post = intent.getParcelableExtra("timeLinePost");
            // The file extra must be present, since Uri.fromFile is called on it without a null
            // check.
            File file = (File) intent.getSerializableExtra("file");
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            // The extension is lowercased before the lookup, since MimeTypeMap's table uses
            // lowercase extensions.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            NetworkController.getInstance().addEditTimeLinePost(post, file, mimeType);
        }
        // stopSelf(startId) stops the service only if no later start command has arrived, so
        // overlapping uploads each get handed off.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
