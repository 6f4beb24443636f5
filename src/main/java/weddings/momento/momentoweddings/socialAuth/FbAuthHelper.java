/*
 * Runs Facebook sign-in for an activity and turns the outcome into a FACEBOOK_AUTH_RESPONSE event
 * through SocialUtils. The constructor registers the login callback on the given CallbackManager,
 * so it has run before authenticate() is called. The activity must forward its activity results to
 * that same CallbackManager for the callback to fire. A successful login starts an asynchronous
 * Graph request whose JSON is parsed into a FacebookProfileData. A cancel, a login error or a
 * parse failure posts a failed event with a null payload. openUserProfile opens a profile in the
 * Facebook app when it is installed, and otherwise in a browser.
 */
package weddings.momento.momentoweddings.socialAuth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;

import org.json.JSONObject;

import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.socialAuth.models.FacebookProfileData;
import weddings.momento.momentoweddings.utils.AlertUtils;

public class FbAuthHelper {
    /**
     * The activity is used to launch the login screen, look up installed packages and start view
     * intents.
     */
    private AppCompatActivity mContext;

    private CallbackManager callbackManager;


    private ArrayList getFacebookPermissions() {
        ArrayList permissions = new ArrayList();
        permissions.add("public_profile");
        permissions.add("user_link");
        permissions.add("email");
        permissions.add("user_photos");
        permissions.add("user_birthday");
        return permissions;
    }

    public FbAuthHelper(AppCompatActivity activity, CallbackManager mCallbackManager) {
        this.mContext = activity;
        callbackManager = mCallbackManager;
        initLoginManager();
    }


    private void initLoginManager() {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        getFbUserProfile(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login still posts an event, marked failed with the message
                        // "Canceled", so a receiver waiting on this key is not left hanging.
                        SocialUtils.postObjectResponse(false, EventBusKeys.FACEBOOK_AUTH_RESPONSE, "Canceled", null);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        SocialUtils.postObjectResponse(false, EventBusKeys.FACEBOOK_AUTH_RESPONSE, "failure", null);

                    }
                });
    }

    /**
     * Returns at once; the result comes asynchronously to the callback registered in the
     * constructor, which needs the CallbackManager to be fed the activity result.
     */
    public void authenticate() {
        LoginManager.getInstance().logInWithReadPermissions(mContext, getFacebookPermissions());

    }

    public void disconnect() {
        LoginManager.getInstance().logOut();
    }


    private void getFbUserProfile(AccessToken accessToken) {
        GraphRequest.Callback callback = new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                try {
                    // A Graph error only shows a toast and posts no event.
                    if (response.getError() != null) {

                        AlertUtils.showToast("" + response.getError().getErrorMessage());
                    } else {
                        FacebookProfileData profileData = new FacebookProfileData();
                        try {

                            JSONObject dataJson = response.getJSONObject();
                            profileData.fbId = dataJson.getString("id");
                            profileData.name = dataJson.getString("name");
                            // getString throws when a key is absent, for example when the user
                            // declined the email permission; the catch below then posts a "Json
                            // parsing issue" failure.
                            profileData.email = dataJson.getString("email");
                            if (dataJson.has("user_link")) {
                                profileData.userLink = dataJson.getString("user_link");
                            }
                            // Falls back to the Facebook page of the id so userLink is never null in a posted
                            // profile.
                            if (profileData.userLink == null) {
                                profileData.userLink = "https://www.facebook.com/" + profileData.fbId;
                            }
                            // This nested picture.data.url path exists because the request asks
                            // for picture.type(large).
                            profileData.photoUrl = dataJson.getJSONObject("picture").getJSONObject("data").getString("url");
                            SocialUtils.postObjectResponse(true, EventBusKeys.FACEBOOK_AUTH_RESPONSE, "success", profileData);

                        } catch (Exception e) {
                            SocialUtils.postObjectResponse(false, EventBusKeys.FACEBOOK_AUTH_RESPONSE, "Json parsing issue", null);

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Bundle parameters = new Bundle();
        // Comma-separated Graph fields; the parser reads id, name, email and picture.
        parameters.putString("fields", "id,name,email,gender,birthday,picture.type(large)");
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                "/" + accessToken.getUserId() + "/",
                parameters,
                HttpMethod.GET,
                callback);
        // The callback runs later on completion, so this method returns before any event is
        // posted.
        request.executeAsync();
    }

    /**
     * Fetches the large picture for an already filled profile. A success event is posted in the
     * finally block even if the URL could not be read, in which case photoUrl keeps whatever value
     * it had.
     */
    public void profileImageRequest(AccessToken accessToken, final FacebookProfileData profileData) {


        GraphRequest request = GraphRequest.newGraphPathRequest(
                accessToken,
                "/" + profileData.fbId + "/picture?type=large",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONObject json = response.getJSONObject();

                            profileData.photoUrl = json.getJSONObject("data").getString("url");

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            SocialUtils.postObjectResponse(true, EventBusKeys.FACEBOOK_AUTH_RESPONSE, "success", profileData);
                        }
                        Log.d("imageUrl", response.getRawResponse());
                    }
                });
        request.executeAsync();


    }

    public void openUserProfile(String profilePath) {
        Intent intent;
        try {
            // getPackageInfo throws when the Facebook app is not installed, which sends control to
            // the browser branch below.
            mContext.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            String url = "fb://facewebmodal/f?href=" + profilePath;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(profilePath));
        }
        // This call is outside the try, so an exception from a device with nothing to handle the
        // intent propagates to the caller.
        mContext.startActivity(intent);

    }
}
