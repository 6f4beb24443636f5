package com.linkedin.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.linkedin.platform.errors.LIDeepLinkError;
import com.linkedin.platform.listeners.DeepLinkListener;

/**
 * Stand-in for the LinkedIn SDK's DeepLinkHelper. There is no LinkedIn app to hand over to: the
 * profile's web page opens in whatever handles it (the signed-in member's signin.account.link, as
 * APIHelper answers it, or the profile page of another member id). No session, or nothing to open
 * the page, answers an error.
 */
public class DeepLinkHelper {

    private static final DeepLinkHelper INSTANCE = new DeepLinkHelper();

    public static DeepLinkHelper getInstance() {
        return INSTANCE;
    }

    public void openCurrentProfile(Activity activity, DeepLinkListener listener) {
        String memberId = LISessionManager.getInstance(activity).getMemberId();
        if (memberId == null) {
            listener.onDeepLinkError(new LIDeepLinkError("not signed in"));
            return;
        }
        open(activity, System.getProperty("signin.account.link", profilePage(memberId)), listener);
    }

    public void openOtherProfile(Activity activity, String memberId, DeepLinkListener listener) {
        if (LISessionManager.getInstance(activity).getMemberId() == null) {
            listener.onDeepLinkError(new LIDeepLinkError("not signed in"));
            return;
        }
        open(activity, profilePage(memberId), listener);
    }

    static String profilePage(String memberId) {
        return "https://www.linkedin.com/profile/view?id=" + memberId;
    }

    private static void open(Activity activity, String url, DeepLinkListener listener) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // Success is answered as soon as the page is handed over; the SDK answers only when
            // the LinkedIn app returns through its onActivityResult.
            listener.onDeepLinkSuccess();
        } catch (ActivityNotFoundException e) {
            listener.onDeepLinkError(new LIDeepLinkError("no app opens " + url));
        }
    }
}
