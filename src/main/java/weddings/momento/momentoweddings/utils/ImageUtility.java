/*
 * Turns a media picker or camera result into a file the app can upload: getFileUri picks the URI,
 * getRealPathFromURI resolves it to a path, and saveImageToSDCard writes a camera bitmap to
 * external storage.
 */
package weddings.momento.momentoweddings.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files behind picked media: the URI a picker or camera returned, its path on disk, and saving a
 * camera bitmap.
 */
public class ImageUtility {

    /**
     * The picked URI, or, for a camera that returned only a "data" thumbnail, that bitmap saved to
     * a file. Null when the result carries neither.
     */
    public static Uri getFileUri(Context context, Intent intent) {
        if (intent == null) return null;
        if (intent.getData() != null) return intent.getData();
        if (intent.getExtras() != null && intent.getExtras().get("data") instanceof Bitmap) {
            // The fixed name means each camera thumbnail replaces the last one saved.
            return saveImageToSDCard((Bitmap) intent.getExtras().get("data"), "camera_image.jpg", "momento");
        }
        return null;
    }

    /**
     * A file URI gives its path; a content URI gives the media store's file path, or, when the
     * provider has none, a copy of its content in the cache directory.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        // A file URI already names its path, so the content resolver is skipped.
        if ("file".equals(uri.getScheme())) return uri.getPath();

        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The column can be missing, the cursor empty or the value null; each case falls
                // through to the copy below.
                if (index >= 0 && cursor.moveToFirst() && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            } finally {
                // Closed in finally, including when the path is returned from inside the try.
                cursor.close();
            }
        }

        // Only the last segment's final name part is kept, so a segment holding slashes still
        // yields a plain file name; without a segment the copy is named media.
        String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "media";
        File copy = new File(context.getCacheDir(), name);
        // Both streams close on leaving the block, and a stream that cannot be opened surfaces as
        // an IOException caught below.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copy.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG to folderName/fileName on external storage, replacing an earlier
     * file of that name. Null if it could not be written.
     */
    public static Uri saveImageToSDCard(Bitmap bitmap, String fileName, String folderName) {
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        // The result of mkdirs is not checked; an existing folder is fine, and a failed write
        // below returns null.
        folder.mkdirs();
        File file = new File(folder, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }
}
