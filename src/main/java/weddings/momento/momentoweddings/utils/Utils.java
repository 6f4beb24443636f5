/*
 * Static helpers: joining and splitting string lists, posting and clearing the app's single alert,
 * permission checks, opening web links, reading a file's size, making a video thumbnail, and
 * opening tapped media. The notification methods share channelId and notifyId, and a tap on the
 * alert opens SplashActivity with an extra saying whether it was a message. updateNotification
 * acts only when isNotificationVisible finds the PendingIntent that sendNotification created, so
 * sendNotification must have run first. channelId calls MomentoApplication.getInstance() when the
 * class loads, so the application instance must exist before Utils is first used.
 */
package weddings.momento.momentoweddings.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.stfalcon.frescoimageviewer.ImageViewer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.ui.activities.MediaPlayerActivity;
import weddings.momento.momentoweddings.ui.activities.SplashActivity;
import weddings.momento.momentoweddings.ui.listeners.ImageOverlayListener;
import weddings.momento.momentoweddings.ui.views.ImageOverlayView;

public class Utils {

    /**
     * Contains no regex metacharacters, so split in convertStringToArray matches it literally.
     */
    public static String strSeparator = "__,__";

    /**
     * For example ["a","b","c"] becomes "a__,__b__,__c", and an empty list gives "".
     */
    public static String convertArrayToString(ArrayList<String> array) {
        String str = "";
        for (int i = 0; i < array.size(); i++) {
            str = str + array.get(i);
            // Do not append the separator after the last element
            if (i < array.size() - 1) {
                str = str + strSeparator;
            }
        }
        return str;
    }

    /**
     * Reverses convertArrayToString. An empty string gives a one-element list [""]. Trailing empty
     * items are lost: ["a",""] joins to "a__,__" and splits back to ["a"].
     */
    public static ArrayList<String> convertStringToArray(String str) {
        String[] arr = str.split(strSeparator);
        return new ArrayList<String>(Arrays.asList(arr));
    }

    /**
     * A null list returns the literal text "Some thing went wrong" instead of an empty string.
     */
    public static String convertArrayToString(List<String> array, String separator) {
        String str = "";
        if (array == null) {
            return "Some thing went wrong";
        }
        for (int i = 0; i < array.size(); i++) {
            str = str + array.get(i);
            // Do not append the separator after the last element
            if (i < array.size() - 1) {
                str = str + separator;
            }
        }
        return str;
    }

    /**
     * Resolved once when the class loads. It must equal the channel id the O-and-later builder
     * passes, which reads the same resource again.
     */
    private static String channelId = MomentoApplication.getInstance().getString(R.string.default_notification_channel_id);
    public static String KEY_NOTIFICATION_TYPE = "notification_type";
    /**
     * These two values are what the KEY_NOTIFICATION_TYPE extra carries, so SplashActivity can
     * tell a chat tap from other alerts.
     */
    public static int NOTIFICATION_TYPE_MESSAGE = 0;
    public static int NOTIFICATION_TYPE_NOTIFICATION = 1;

    /**
     * When the alert is showing, a count of 3 replaces its text with "3" followed by the messages
     * string. A count of zero or less cancels every notification. When no alert is found, nothing
     * happens.
     */
    public static void updateNotification(int unreadCount) {
        if (isNotificationVisible()) {
            if (unreadCount > 0) {
                String unreadText = unreadCount + " " + MomentoApplication.getInstance().getString(R.string.messages);
                sendNotification(unreadText, "", true);
            } else {
                removeNotifications();
            }
        }
    }

    /**
     * FLAG_NO_CREATE makes the lookup return null instead of creating an intent, so this is true
     * only if the one-shot SplashActivity PendingIntent of sendNotification (request code 0)
     * already exists.
     */
    private static boolean isNotificationVisible() {
        Intent notificationIntent = new Intent(MomentoApplication.getInstance(), SplashActivity.class);
        PendingIntent test = PendingIntent.getActivity(MomentoApplication.getInstance(), 0,
                notificationIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_ONE_SHOT);
        return test != null;
    }

    /**
     * A fixed id, so each new alert replaces the previous one instead of stacking.
     */
    private static int notifyId = 11;

    /**
     * Builds a tap intent to SplashActivity that carries the alert type, builds the notification
     * with a channel on Android O and later, ensures the channel exists, then posts under
     * notifyId.
     */
    public static void sendNotification(String messageBody, String header, boolean isMessage) {
        Intent intent = new Intent(MomentoApplication.getInstance(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // NO_HISTORY keeps SplashActivity off the back stack after it is opened from the alert.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Bundle b = new Bundle();
        b.putInt(KEY_NOTIFICATION_TYPE, isMessage ? NOTIFICATION_TYPE_MESSAGE : NOTIFICATION_TYPE_NOTIFICATION);
        intent.putExtras(b);
        // Request code 0 and the same SplashActivity component are what isNotificationVisible
        // looks up. Extras are ignored when PendingIntents are matched, so the lookup finds this
        // intent whatever type it carries.
        PendingIntent contentIntent = PendingIntent.getActivity(
                MomentoApplication.getInstance(),
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT
        );
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = null;
        // Android O and later need a channel id in the builder. Older versions use the constructor
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(MomentoApplication.getInstance(), MomentoApplication.getInstance().getString(R.string.default_notification_channel_id))
                    .setSmallIcon(R.drawable.ic_not)  //a resource for your custom small icon
                    .setContentTitle("" + header)
                    .setContentText(messageBody)
                    .setAutoCancel(true)  //dismisses the notification on click
                    .setColor(MomentoApplication.getInstance().getApplicationContext().getColor(R.color.colorAccent))
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent);
        } else {
            // Resources.getColor is used here because Context.getColor is not available on the
            // older API levels this branch serves.
            notificationBuilder = new NotificationCompat.Builder(MomentoApplication.getInstance())
                    .setSmallIcon(R.drawable.ic_not)  //a resource for your custom small icon
                    .setContentTitle("" + header)
                    .setContentText(messageBody)
                    .setColor(MomentoApplication.getInstance().getApplicationContext().getResources().getColor(R.color.colorAccent))
                    .setAutoCancel(true) //dismisses the notification on click
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent);
        }
        NotificationManager notificationManager =
                (NotificationManager) MomentoApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves it in place, so calling this on
            // every alert is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Momento Wedding app", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = notificationBuilder.build();
        // These defaults are added after build, so lights, sound and vibration are set whatever
        // the builder chose.
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify(notifyId, notification);
    }

    public static void removeNotifications() {
        NotificationManager notificationManager = (NotificationManager) MomentoApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app posted, not only the one under notifyId.
        notificationManager.cancelAll();
    }

    public static boolean isPermissionGranted(Context activity, String permission) {
        // Before Android 6.0 permissions are granted at install time, so the method simply returns
        // true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            PackageManager pm = activity.getPackageManager();
            int hasPerm = pm.checkPermission(permission, activity.getPackageName());
            return hasPerm == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static void askPermission(FragmentActivity activity, int requestCode,
                                     String... permissions) {
        // The user's answer arrives in the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void launchURL(Context context, String url) {
        String formattedURL = url;
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            formattedURL = "http://" + url;
        Uri webpage = Uri.parse(formattedURL);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        context.startActivity(intent);
    }

    public static double celsiusToFahrenheit(double temperature) {
        // For example 25 gives 25*9/5+32 = 77, and 100 gives 212.
        return (temperature * 9 / 5) + 32;
    }


    public static Long getFileSize(Context context, Uri uri) {
        // A uri with no cursor or no row counts as 0 bytes, as a row without a size does.
        Long fileSize = 0L;
        Cursor returnCursor =
                context.getContentResolver().query(uri, null, null, null, null);
        if (returnCursor == null) return fileSize;
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        try {
            if (returnCursor.moveToFirst()) fileSize = returnCursor.getLong(sizeIndex);
        } finally {
            returnCursor.close();
        }
        return fileSize;
    }

    public static Bitmap videoThumbnail(Context context, Uri uri) {
        // Takes a frame of the video, then center-crops to 128 by 128 pixels. A video that can't
        // be read gives null.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            // Runs whether or not reading the frame succeeded, so the retriever is always
            // released.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, 128, 128);
        return bitmap;
    }

    /**
     * A video opens MediaPlayerActivity with the URL under "url" and the method returns null. An
     * image opens a full-screen viewer whose overlay shows the description, like state and comment
     * count. The overlay is returned so the caller can update it later.
     */
    public static ImageOverlayView openMediaViewer(Context context, String imgUrl, String description, long id, long hasLiked, long totalComments, ImageOverlayListener imageOverlayListener) {

        if (isVideo(imgUrl)) {
            Intent intent = new Intent(context, MediaPlayerActivity.class);
            intent.putExtra("url", imgUrl);
            context.startActivity(intent);
        } else {
            final ImageOverlayView overlayView = new ImageOverlayView(context);
            overlayView.setDescription(description);
            overlayView.setCommentsCount(totalComments);
            overlayView.setLikedByMe(hasLiked);
            overlayView.setListener(imageOverlayListener);
            new ImageViewer.Builder<>(context, getCustomImages(imgUrl))
                    .setFormatter(getCustomFormatter())
                    .hideStatusBar(false)
                    .allowZooming(true)
                    .setOverlayView(overlayView)
                    .allowSwipeToDismiss(true)
                    .show();
            return overlayView;
        }
        return null;
    }

    /**
     * Wraps the one URL in a single-item list, using it as both the full image and the thumbnail.
     */
    public static List<CustomImage> getCustomImages(String imageUrl) {
        String[] imagesUrls = {imageUrl};
        String[] thumbnailUrls = {imageUrl};
        List<CustomImage> list = new ArrayList<>();
        for (int i = 0; i < imagesUrls.length; i++) {
            list.add(new CustomImage(imagesUrls[i], thumbnailUrls[i]));
        }
        return list;
    }

    /**
     * Tells the viewer which URL to load for each CustomImage.
     */
    private static ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                return customImage.getUrl();
            }
        };
    }

    public static boolean isVideo(String url) {
        // The URL is lowercased, so a URL containing ".JPG" counts as an image. Any URL containing
        // none of the four image extensions counts as a video: "clip.mp4" is a video, and
        // "a.png?x=1" is an image.
        url = url.toLowerCase();
        return (!url.contains(".jpg") && !url.contains(".png") && !url.contains(".jpeg") && !url.contains(".gif"));
    }

    public static void hideShowDotView(View dotView, Context context) {
        if (dotView == null) {
            Log.e("DotView", "View Is null");
            return;
        }
        // The dot is shown only while the stored notification count is above zero.
        dotView.setVisibility(AppSharedPreferences.getInstance(context).getNotificationCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public static void textStrikeThrough(TextView textView, boolean isStrikeThrough) {
        if (isStrikeThrough) {
            // OR sets only the strike-through bit. AND with the complement clears only that bit,
            // so other paint flags stay as they were.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }
}
