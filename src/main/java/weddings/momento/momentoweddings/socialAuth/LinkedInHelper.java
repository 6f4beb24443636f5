/*
 * Runs LinkedIn sign-in through the LinkedIn mobile SDK and reports the result as a
 * LINKED_AUTH_RESPONSE event through SocialUtils. handleLinkedAuthentication opens a session with
 * the scope from buildScope. On success it chains into a profile API call whose JSON is mapped
 * into LinkedinProfileData. An auth, API or parse failure posts a failed event carrying the error
 * text. Deep-link failures from the profile-opening methods are posted under the same key, so a
 * receiver cannot tell them from sign-in failures by key alone.
 */
package weddings.momento.momentoweddings.socialAuth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.linkedin.platform.APIHelper;
import com.linkedin.platform.DeepLinkHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.errors.LIDeepLinkError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.listeners.DeepLinkListener;
import com.linkedin.platform.utils.Scope;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.socialAuth.models.LinkedinProfileData;

public class LinkedInHelper {
    private static final String TAG = "LinkedInHelper";

    /**
     * The SDK singletons are obtained with the application context, while this activity is passed
     * wherever the SDK or startActivity needs a UI host.
     */
    AppCompatActivity activity;

    public LinkedInHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void handleLinkedAuthentication() {
        LISessionManager.getInstance(activity.getApplicationContext()).init(activity, buildScope(), new AuthListener() {
            @Override
            public void onAuthSuccess() {
                // The profile call runs only after the session is authorised, because the API
                // request depends on that session.
                getUserProfileInfo();
            }

            @Override
            public void onAuthError(LIAuthError error) {
                Log.e(TAG, "" + error.toString());
                SocialUtils.postObjectResponse(false, EventBusKeys.LINKED_AUTH_RESPONSE, error.toString(), null);

            }
        }, true);
    }

    public void disconnect() {
        LISessionManager.getInstance(activity.getApplicationContext()).clearSession();
    }

    private Scope buildScope() {
        // R_EMAILADDRESS is what allows the emailAddress field to come back in the profile call
        // below.
        return Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS, Scope.W_SHARE);
    }

    public void openUserProfile() {
        DeepLinkHelper.getInstance().openCurrentProfile(activity, new DeepLinkListener() {
            @Override
            public void onDeepLinkSuccess() {

            }

            @Override
            public void onDeepLinkError(LIDeepLinkError error) {
                Log.e(TAG, "" + error.toString());
                SocialUtils.postObjectResponse(false, EventBusKeys.LINKED_AUTH_RESPONSE, error.toString(), null);
            }
        });
    }

    public void openOtherUserProfile(String memberId) {
        DeepLinkHelper.getInstance().openOtherProfile(activity, memberId, new DeepLinkListener() {
            @Override
            public void onDeepLinkSuccess() {

            }

            @Override
            public void onDeepLinkError(LIDeepLinkError error) {
                SocialUtils.postObjectResponse(false, EventBusKeys.LINKED_AUTH_RESPONSE, error.toString(), null);
            }
        });
    }


    private void getUserProfileInfo() {
        // The selector asks for hyphenated fields, but the JSON comes back with camel-case keys
        // (firstName, emailAddress, publicProfileUrl), and those are what the parser reads.
        String topCardUrl = "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,public-profile-url,picture-url,email-address )";
        APIHelper.getInstance(activity.getApplicationContext()).getRequest(activity, topCardUrl, new ApiListener() {
            @Override
            public void onApiSuccess(ApiResponse apiResponse) {
                JSONObject jsonObject = apiResponse.getResponseDataAsJson();
                LinkedinProfileData profileData = new LinkedinProfileData();
                // Only the picture may be missing (a member without a photo), leaving photoUrl
                // empty; any other missing key throws, and a failure event is posted instead.
                try {
                    profileData.firstName = jsonObject.getString("firstName");
                    profileData.id = jsonObject.getString("id");
                    profileData.lastName = jsonObject.getString("lastName");
                    profileData.email = jsonObject.getString("emailAddress");
                    profileData.photoUrl = jsonObject.optString("pictureUrl");
                    profileData.profileUrl = jsonObject.getString("publicProfileUrl");
                    SocialUtils.postObjectResponse(true, EventBusKeys.LINKED_AUTH_RESPONSE, "success", profileData);


                } catch (JSONException e) {
                    e.printStackTrace();
                    // The failure event carries no profile, so receivers must check the success
                    // flag before reading the payload.
                    SocialUtils.postObjectResponse(false, EventBusKeys.LINKED_AUTH_RESPONSE, "Data Parsing Error", null);

                }

            }

            @Override
            public void onApiError(LIApiError liApiError) {
                Log.e(TAG, "" + liApiError.toString());
                SocialUtils.postObjectResponse(false, EventBusKeys.LINKED_AUTH_RESPONSE, liApiError.toString(), null);

            }
        });
    }

    public void openLinked(String memberId) {
        Intent linkedinAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://" + memberId));

        // Fall back to the web profile when no app handles the linkedin:// link
        PackageManager manager = activity.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the same set
        // startActivity would consider for this implicit intent.
        List<ResolveInfo> list = manager.queryIntentActivities(linkedinAppIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.isEmpty()) {
            linkedinAppIntent = new Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                    "https://www.linkedin.com/profile/view?id=" + memberId));
        }
        activity.startActivity(linkedinAppIntent);
    }
}
