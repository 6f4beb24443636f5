/*
 * Base for profile screens: it builds a profile request, fetches it, and fills the name, photo and
 * social-link icons from the reply. onCreate sets up the Facebook, Instagram and LinkedIn helpers
 * and takes a RequestProfileData from the "profile_params" extra, or a new one. It fills the
 * request's wedding, attendee and email fields from AppSession and AppSharedPreferences, then
 * sends it. NetworkController answers through EventBus: onEvent stores the ProfileRespBean and
 * calls loadProfileData, which draws the views and photo. Until then profileRespBean is a
 * placeholder holding only the user's email.
 */
package weddings.momento.momentoweddings.ui.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.linkedin.platform.LISessionManager;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.requestbeans.RequestProfileData;
import weddings.momento.momentoweddings.network.requestbeans.RequestUpdateProfile;
import weddings.momento.momentoweddings.network.responsebeans.ProfileRespBean;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.socialAuth.FbAuthHelper;
import weddings.momento.momentoweddings.socialAuth.LinkedInHelper;
import weddings.momento.momentoweddings.socialAuth.instagramutil.InstagramHelper;
import weddings.momento.momentoweddings.ui.activities.UserProfileActivity;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.utils.AlertUtils;
import weddings.momento.momentoweddings.utils.AppConstants;
import weddings.momento.momentoweddings.utils.CircleTransform;

public class UserProfileBaseActivity extends BaseActivity {


    @BindView(R.id.btnPrivateMessage)
    protected Button btnPrivateMessage;
    @BindView(R.id.tvUserName)
    protected TextView tvUserName;
    @BindView(R.id.imvUserPhoto)
    protected ImageView imvUserPhoto;
    @BindView(R.id.imvLinkedin)
    protected ImageView imvLinkedIn;
    @BindView(R.id.imvFacebook)
    protected ImageView imvFacebook;
    @BindView(R.id.imvInstagram)
    protected ImageView imvInstagram;
    @BindView(R.id.actionButton)
    protected LinearLayout iBtnAction;


    protected RequestProfileData requestProfileData;
    /**
     * Replaced by each successful GET_PROFILE reply, which may set it to null.
     */
    public ProfileRespBean profileRespBean;
    protected String[] relationshipArr;
    protected FbAuthHelper fbAuthHelper;
    protected InstagramHelper instagramHelper;
    protected LinkedInHelper linkedInHelper;
    protected CallbackManager callbackManager;
    /**
     * Request code that onActivityResult hands to the LinkedIn session; every other result goes to
     * the Facebook callback manager.
     */
    private int REQUEST_CODE_LINKEDIN = 3672;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linkedInHelper = new LinkedInHelper(this);
        instagramHelper = new InstagramHelper(this);

        callbackManager = CallbackManager.Factory.create();
        fbAuthHelper = new FbAuthHelper(this, callbackManager);

        relationshipArr = getResources().getStringArray(R.array.relationship_arrays);
        // Without extras, or without a "profile_params" entry, a fresh request is used.
        if (getIntent().getExtras() != null)
            requestProfileData = getIntent().getExtras().getParcelable("profile_params");
        if (requestProfileData == null) {
            requestProfileData = new RequestProfileData();
        }

        // These three fields are overwritten even when the extra supplied them, so the session and
        // stored login take precedence.
        requestProfileData.weddingToken = AppSession.getInstance().getWeddingToken();
        requestProfileData.attendeeToken = AppSharedPreferences.getInstance(this).getAttendeeToken();
        requestProfileData.email = AppSharedPreferences.getInstance(this).getUserEmail();
        // Callers that pass only the user id give it under EXTRA_USER_ID_KEY; with neither, the
        // profile is the viewer's own.
        if (requestProfileData.userToken == null)
            requestProfileData.userToken = getIntent().getStringExtra(UserProfileActivity.EXTRA_USER_ID_KEY);
        if (requestProfileData.userToken == null)
            requestProfileData.userToken = requestProfileData.attendeeToken;

        // A non-null placeholder carrying only the email until the server reply replaces it.
        profileRespBean = new ProfileRespBean();
        profileRespBean.email = requestProfileData.email;
        new Gson().toJson(requestProfileData);
        requestProfileData();
    }

    @Nullable
    @OnClick(R.id.iBtnBack)
    @Optional
    protected void onClickBack() {
        finish();
    }

    @OnClick(R.id.viewFacebookBtn)
    public void onClickFacebookIcon() {

    }

    @OnClick(R.id.viewInstagramBtn)
    public void onClickInstagramIcon() {

    }

    @OnClick(R.id.viewLinkedinBtn)
    public void onClickLinkedinIcon() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the LinkedIn code goes to LISessionManager; everything else, including Facebook
        // login results, goes to callbackManager.
        if (requestCode == REQUEST_CODE_LINKEDIN) {
            LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Load information of person
     */
    protected void loadProfileData() {
        // On one's own profile (attendee and user tokens equal) the private-message button is
        // hidden. This runs before the null check, so it applies even when no profile came back.
        if (requestProfileData.attendeeToken.equals(requestProfileData.userToken)) {
            btnPrivateMessage.setVisibility(View.GONE);
        }
        if (profileRespBean == null)
            return;

        // Facebook is the only link that gets a grey icon when absent; LinkedIn and Instagram keep
        // whatever the layout shows.
        if (profileRespBean.linkedin != null && !profileRespBean.linkedin.isEmpty()) {
            imvLinkedIn.setImageResource(R.drawable.ic_link_color);
        }
        if (profileRespBean.facebook != null && !profileRespBean.facebook.isEmpty()) {
            imvFacebook.setImageResource(R.drawable.ic_fb_color);
        } else {
            imvFacebook.setImageResource(R.drawable.ic_fb_grey);
        }
        if (profileRespBean.instagram != null && !profileRespBean.instagram.isEmpty()) {
            imvInstagram.setImageResource(R.drawable.ic_inst_color);
        }


        if (profileRespBean.name != null)
            tvUserName.setText(profileRespBean.name);

        loadUserImage();


    }

    /**
     * Photo source order is the image field, then Facebook, then LinkedIn, then Instagram. With
     * none of them set, or an Instagram value without a URL, imgUrl stays null.
     */
    protected void loadUserImage() {
        // Social values are comma-separated. With more than two parts, Facebook passes part 0 as
        // the id to getFacebookPhotoUrl, while LinkedIn and Instagram use part 2 as the URL, e.g.
        // LinkedIn "a,b,c" gives "c". With two or fewer parts, Facebook and LinkedIn pass the
        // whole value to their URL helper.
        String imgUrl = profileRespBean.image;
        if (imgUrl == null) {
            if (profileRespBean.facebook != null && !profileRespBean.facebook.isEmpty()) {
                String fbDetails[] = profileRespBean.facebook.split(",");
                if (fbDetails.length > 2) {
                    imgUrl = AppConstants.getFacebookPhotoUrl(fbDetails[0]);
                } else {
                    imgUrl = AppConstants.getFacebookPhotoUrl(profileRespBean.facebook);
                }
            } else if (profileRespBean.linkedin != null && !profileRespBean.linkedin.isEmpty()) {
                String linkedInDetails[] = profileRespBean.linkedin.split(",");
                if (linkedInDetails.length > 2) {
                    imgUrl = linkedInDetails[2];
                } else {
                    imgUrl = AppConstants.getLinkedInPhotoUrl(profileRespBean.linkedin);
                }
            } else if (profileRespBean.instagram != null && !profileRespBean.instagram.isEmpty()) {
                String instaDetails[] = profileRespBean.instagram.split(",");
                if (instaDetails.length > 2) {
                    imgUrl = instaDetails[2];
                } else {
                    imgUrl = null;
                }
            }
        }

        // A userToken of "1" picks the couple drawable, and any other or null token picks the user
        // drawable, for both placeholder and error. A null imgUrl leaves the placeholder showing.
        // The image is cropped to a circle.
        Picasso.with(this).load(imgUrl).placeholder(requestProfileData.userToken != null && requestProfileData.userToken.equals("1") ? R.drawable.ic_couple_r : R.drawable.ic_user_r).error(requestProfileData.userToken == null || !requestProfileData.userToken.equals("1") ? R.drawable.ic_user_r : R.drawable.ic_couple_r).transform(new CircleTransform()).into(imvUserPhoto);
    }


    /**
     * The request is sent asynchronously, and onEvent closes the progress dialog when the
     * GET_PROFILE reply arrives. Offline, only an alert is shown and nothing is sent.
     */
    public void requestProfileData() {
        if (NetworkConnection.isConnection(this)) {
            showProgressDialog(R.string.please_wait);
            NetworkController.getInstance().getProfileData(this, requestProfileData);
        } else {
            showAlertDialog(getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }


    /**
     * Same pattern as requestProfileData, answered by the UPDATE_PROFILE branch of onEvent.
     */
    public void requestUpdateProfileData(RequestUpdateProfile requestUpdateProfile) {
        if (NetworkConnection.isConnection(this)) {
            showProgressDialog(R.string.please_wait);
            NetworkController.getInstance().updateProfileBean(this, requestUpdateProfile);
        } else {
            showAlertDialog(getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    @Subscribe
    public void onEvent(EventBusData eventBusData) {
        // 8: profile data response, 9: profile update response
        if (eventBusData.getResponseCode() == EventBusKeys.GET_PROFILE) {
            dismissProgress();
            // loadProfileData runs before the null check, so the own-profile button rule still
            // applies; a null bean then only brings the toast.
            if (eventBusData.isStatus()) {
                profileRespBean = (ProfileRespBean) eventBusData.getData();
                loadProfileData();
                if (profileRespBean == null) {
                    AlertUtils.showToast(R.string.no_profile_data_found);
                }
            } else {
                showAlertDialog(eventBusData.getMessage(), getString(R.string.ok));
            }
        } else if (eventBusData.getResponseCode() == EventBusKeys.UPDATE_PROFILE) {
            dismissProgress();
            if (eventBusData.isStatus()) {
                // On success the server's message is shown as a toast; the profile on screen is
                // not reloaded.
                AlertUtils.showToast(eventBusData.getMessage());
            } else {

                showAlertDialog(eventBusData.getMessage(), getString(R.string.ok));
            }
        }
    }

}
