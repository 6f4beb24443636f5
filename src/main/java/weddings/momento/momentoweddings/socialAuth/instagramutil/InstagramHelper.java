/*
 * Signs a user in for Instagram from the signin.account.* system properties and hands the outcome
 * to SocialUtils, so a caller learns the result by listening for INSTAGRAM_AUTH_RESPONSE rather
 * than from a return value. The signed-in id is kept in mUserId from a successful connectUser
 * until DisconnectUser. The Activity given at construction is used only to launch the profile
 * intent.
 */
package weddings.momento.momentoweddings.socialAuth.instagramutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.socialAuth.SocialUtils;
import weddings.momento.momentoweddings.socialAuth.models.InstagramProfileData;

/**
 * Instagram sign-in and profile links. The sign-in answers under INSTAGRAM_AUTH_RESPONSE.
 * Instagram's sign-in service is not available here; as for the other sign-in stand-ins it signs
 * in the one local account given by the Java system properties signin.account.id,
 * signin.account.name (the user name) and signin.account.photo, and answers "Canceled" without one.
 */
public class InstagramHelper {
    private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    private Activity mActivity;
    /**
     * Set only by a successful connectUser and cleared by DisconnectUser; null means no account is
     * signed in through this helper.
     */
    private String mUserId;

    public InstagramHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The outcome is posted on the main thread after this call returns, like a sign-in screen's
     * result.
     */
    public void connectUser() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String id = System.getProperty("signin.account.id");
                // An unset or empty id is the canceled case: mUserId keeps its old value and the
                // response carries no profile object.
                if (id == null || id.isEmpty()) {
                    SocialUtils.postObjectResponse(false, EventBusKeys.INSTAGRAM_AUTH_RESPONSE, "Canceled", null);
                    return;
                }
                mUserId = id;
                InstagramProfileData profileData = new InstagramProfileData();
                profileData.id = id;
                // Name and photo stay null when their properties are unset; only the id decides
                // success.
                profileData.userName = System.getProperty("signin.account.name");
                profileData.photoUrl = System.getProperty("signin.account.photo");
                SocialUtils.postObjectResponse(true, EventBusKeys.INSTAGRAM_AUTH_RESPONSE, "success", profileData);
            }
        });
    }

    public void DisconnectUser() {
        // Only forgets the id locally; no response is posted to listeners.
        mUserId = null;
    }

    /**
     * Opens the profile in the Instagram app when it is installed, else the web page.
     */
    public void openInstagramProfile(String userName) {
        // The _u path with setPackage aims at the app; resolveActivity gives null when no activity
        // in that package handles it, and the fallback intent has no package, so any browser can
        // open the web page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + userName));
        intent.setPackage(INSTAGRAM_PACKAGE);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/" + userName));
        }
        mActivity.startActivity(intent);
    }
}
