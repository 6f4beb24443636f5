/*
 * Chooses a profile picture URL for an attendee and loads images with Glide into image views.
 */
package weddings.momento.momentoweddings.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import weddings.momento.momentoweddings.network.responsebeans.Attendee;

/**
 * Profile picture URLs and Glide loading for the image screens.
 */
public class ImageUtils {

    /**
     * The attendee's own image, else the picture of a linked social account (see below).
     */
    public static String getUserImageUrl(Attendee attendee) {
        // An empty image string counts as no image.
        if (attendee.image != null && !attendee.image.isEmpty()) return attendee.image;
        return getUserImageUrl(attendee.facebook, attendee.linkedin, attendee.instagram);
    }

    /**
     * The first linked account gives the picture, each value read as comma-separated parts:
     * Facebook's id is its first part (or the whole value), LinkedIn's and Instagram's picture URL
     * is their third part; a LinkedIn value of one id gives its picture URL. Null when none gives
     * one.
     */
    public static String getUserImageUrl(String facebook, String linkedin, String instagram) {
        // Only the first non-empty account is read; a Facebook value returns its URL without
        // looking at the other two.
        if (facebook != null && !facebook.isEmpty()) {
            String[] parts = facebook.split(",");
            // Example: a,b,c has three parts and gives id a; a value with one or two parts is used
            // whole, commas included.
            return AppConstants.getFacebookPhotoUrl(parts.length > 2 ? parts[0] : facebook);
        } else if (linkedin != null && !linkedin.isEmpty()) {
            String[] parts = linkedin.split(",");
            // Example: a,b,c gives c; fewer than three parts are treated as one LinkedIn id.
            return parts.length > 2 ? parts[2] : AppConstants.getLinkedInPhotoUrl(linkedin);
        } else if (instagram != null && !instagram.isEmpty()) {
            String[] parts = instagram.split(",");
            // An Instagram value with fewer than three parts gives no URL and falls through to
            // null.
            if (parts.length > 2) return parts[2];
        }
        return null;
    }

    public static void displayImageFromUrl(Context context, String url, ImageView imageView,
                                           Drawable placeholder, RequestListener<Drawable> listener) {
        // The placeholder shows until the load ends, and the listener hears its success or
        // failure.
        Glide.with(context).load(url)
                .apply(RequestOptions.placeholderOf(placeholder))
                .listener(listener)
                .into(imageView);
    }

    public static void displayGifImageFromUrl(Context context, String url, ImageView imageView,
                                              Drawable placeholder, RequestListener<GifDrawable> listener) {
        // asGif makes Glide decode the URL as an animated GIF, which is why this listener takes
        // GifDrawable.
        Glide.with(context).asGif().load(url)
                .apply(RequestOptions.placeholderOf(placeholder))
                .listener(listener)
                .into(imageView);
    }
}
