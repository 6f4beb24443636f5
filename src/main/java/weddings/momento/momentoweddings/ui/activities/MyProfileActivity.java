/*
 * Lets the signed-in user edit their own profile: the about text, a relationship choice, linked
 * Facebook, Instagram and LinkedIn accounts, and the profile photo. Profile values live in
 * profileRespBean and requestProfileData, inherited from UserProfileBaseActivity, and
 * getUpdateProfileData merges them with the edit fields into the RequestUpdateProfile that
 * requestUpdateProfileData sends. Changing the photo runs as a chain: tapping the photo, then
 * requestPermissions, then showFilePickerDialog, then a camera or gallery result, then CropImage,
 * then the crop result, then uploadImage. Upload and social-login results come back asynchronously
 * as EventBusData in onEvent, which updates the session, shared preferences and SendBird.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.requestbeans.RequestUpdateProfile;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.socialAuth.models.FacebookProfileData;
import weddings.momento.momentoweddings.socialAuth.models.InstagramProfileData;
import weddings.momento.momentoweddings.socialAuth.models.LinkedinProfileData;
import weddings.momento.momentoweddings.ui.activities.profile.UserProfileBaseActivity;
import weddings.momento.momentoweddings.ui.dialogs.FilePickerDialogFragment;
import weddings.momento.momentoweddings.ui.views.ButtonRoundedCorner;
import weddings.momento.momentoweddings.utils.AlertUtils;
import weddings.momento.momentoweddings.utils.ImageUtility;
import weddings.momento.momentoweddings.utils.PrefUtils;
import weddings.momento.momentoweddings.utils.Utils;

public class MyProfileActivity extends UserProfileBaseActivity {


    @BindView(R.id.btnPrivateMessage)
    protected ButtonRoundedCorner btnPrivateMessage;

    @BindView(R.id.relationshipSpinner)
    protected AppCompatSpinner relationshipSpinner;

    @BindView(R.id.edtAbout)
    protected EditText edtAbout;

    @BindView(R.id.imvUserPhoto)
    protected ImageView imgUser;

    /**
     * Request codes for Utils.askPermission; onRequestPermissionsResult does not tell them apart
     * and re-checks both permissions instead.
     */
    private static final int EXTERNAL_WRITE_PERMISSIONS = 100;
    private static final int CAMERA_PERMISSIONS = 101;
    /**
     * Result code whose data is expected to carry a string list extra named "result" of file
     * paths.
     */
    private static final int INTENT_REQUEST_CHOOSE_MEDIA=301;

    private static final int EXTERNAL_AND_CAM_PERMISSIONS = 102;
    /**
     * Result code for a Matisse selection, whose first item is passed to the cropper.
     */
    private static final int REQUEST_CODE_CHOOSE = 104;
    protected String userPhoto = null;


    /**
     * Index into relationshipArr, set by the spinner listener and by loadProfileData, and sent as
     * the relationship value on update.
     */
    private int selectedRelationShip = 0;
    /**
     * fileUri is the image that uploadImage sends, set by the media and crop results; cameraUri is
     * read from the dialog when a picker intent starts and is what a SRC_CAMERA result crops.
     */
    private Uri fileUri, cameraUri = null;
    /**
     * Kept as a field so the picker callback can read getImageUri from the same dialog instance.
     */
    private FilePickerDialogFragment dialogFragment = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Binding must come before init, which uses the bound spinner and button; reversed, those
        // fields would still be null.
        ButterKnife.bind(this);

        init();

    }

    /**
     * Initializing all object
     */
    private void init() {
        // setStatusBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.lightPink));
        }
        setupRelationshipSpinner();
        btnPrivateMessage.setVisibility(View.GONE);
    }


    /**
     * Show spinner
     */
    private void setupRelationshipSpinner() {
        // relationshipArr comes from the base class; loadProfileData uses the stored relationship
        // int directly as a spinner position, so that int is an index into this array.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, relationshipArr);
        relationshipSpinner.setAdapter(spinnerAdapter);
        // profileRespBean is read without a null check here, so it must already be set when
        // onCreate runs.
        tvUserName.setText(profileRespBean.email);
        relationshipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // onNothingSelected leaves the last index in place.
                selectedRelationShip = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Change user picture
     */
    @OnClick(R.id.imvUserPhoto)
    protected void changeUserPicture() {

        // The picker opens only once storage and camera permissions are both held.
        requestPermissions();

    }

    /**
     * Bind profile data with view
     */
    @Override
    protected void loadProfileData() {
        super.loadProfileData();
        // Without a loaded bean the fields keep their current contents.
        if (profileRespBean == null)
            return;
        if (profileRespBean.about != null)
            edtAbout.setText(profileRespBean.about);
        // Copied into the field as well, so submitting without touching the spinner sends the
        // stored value back rather than 0.
        selectedRelationShip = profileRespBean.relationship;
        relationshipSpinner.setSelection(profileRespBean.relationship);
    }

    /**
     * Change profile detail
     */
    @OnClick(R.id.actionButton)
    protected void onClickSubmit() {
        // Marks the profile as updated before the request is sent, whatever its outcome.
        PrefUtils.profileUpdated(this);
        requestUpdateProfileData(getUpdateProfileData());
    }

    /**
     * Connect & disconnect with facebook
     */
    @Override
    public void onClickFacebookIcon() {
        super.onClickFacebookIcon();
        // A non-empty stored link string means connected: the tap disconnects, greys the icon and
        // nulls the value, which the server only receives with the next update request; otherwise
        // authenticate, whose result returns as FACEBOOK_AUTH_RESPONSE in onEvent.
        if (profileRespBean.facebook != null && !profileRespBean.facebook.isEmpty()) {
            imvFacebook.setImageResource(R.drawable.ic_fb_grey);
            profileRespBean.facebook = null;
            fbAuthHelper.disconnect();
            return;
        }
        fbAuthHelper.authenticate();

    }

    /**
     * Connect & disconnect with instagram
     */
    @Override
    public void onClickInstagramIcon() {
        super.onClickInstagramIcon();
        // Same toggle as Facebook; the connect result returns as INSTAGRAM_AUTH_RESPONSE.
        if (profileRespBean.instagram != null && !profileRespBean.instagram.isEmpty()) {
            imvInstagram.setImageResource(R.drawable.ic_inst_grey);
            instagramHelper.DisconnectUser();
            profileRespBean.instagram = null;
            return;
        }
        instagramHelper.connectUser();
    }

    /**
     * Connect & disconnect with linkedin
     */
    @Override
    public void onClickLinkedinIcon() {
        super.onClickLinkedinIcon();
        // Same toggle; the connect result returns as LINKED_AUTH_RESPONSE.
        if (profileRespBean.linkedin != null && !profileRespBean.linkedin.isEmpty()) {
            imvLinkedIn.setImageResource(R.drawable.ic_link_grey);
            profileRespBean.linkedin = null;
            linkedInHelper.disconnect();
            return;
        }
        linkedInHelper.handleLinkedAuthentication();
    }

    /**
     * Return update profile object
     *
     * @return update profile object
     */
    private RequestUpdateProfile getUpdateProfileData() {
        // Social fields are sent as the stored comma-joined strings, or null after a disconnect;
        // the wedding token comes from AppSession, not from the profile.
        RequestUpdateProfile updateProfile = new RequestUpdateProfile();
        updateProfile.about = edtAbout.getText().toString();
        updateProfile.attendeeToken = requestProfileData.attendeeToken;
        updateProfile.email = profileRespBean.email;
        updateProfile.facebook = profileRespBean.facebook;
        updateProfile.linkedin = profileRespBean.linkedin;
        updateProfile.instagram = profileRespBean.instagram;
        updateProfile.relationship = selectedRelationShip;
        updateProfile.weddingToken = AppSession.getInstance().getWeddingToken();
        return updateProfile;
    }


    /**
     * Call Upload Image network
     */
    void uploadImage() {

        // Offline, the generic error alert is shown and nothing is sent.
        if (NetworkConnection.isConnection(this)) {
            showProgressDialog(R.string.please_wait);
            String attendeeToken = requestProfileData.attendeeToken;
            // fileUri must already point at the chosen image; it is turned into a filesystem path
            // for the multipart file.
            String imagePath = ImageUtility.getRealPathFromURI(this, fileUri);
            File f = new File(imagePath);
            String email = AppSession.getInstance().getUserInfo().email;
            // The upload result arrives later as an UPLOAD_PROFILE_IMAGE event, where the progress
            // dialog opened above is dismissed.
            NetworkController.getInstance().uploadUserImage(email, attendeeToken, f);

        } else {
            showAlertDialog(getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    @Override
    public void onEvent(EventBusData data) {
        // The base class handles the event first; each branch below then checks one response code.
        super.onEvent(data);
        if (data.getResponseCode() == EventBusKeys.LINKED_AUTH_RESPONSE) {
            if (data.isStatus()) {
                LinkedinProfileData linkedin = (LinkedinProfileData) data.getData();
                // Stored as "id,profileUrl,photoUrl"; for example, id 42 with URL u and photo p
                // gives "42,u,p".
                profileRespBean.linkedin = linkedin.id + "," + linkedin.profileUrl + "," + linkedin.photoUrl;
                Picasso.with(this).load(R.drawable.ic_link_color).into(imvLinkedIn);
                loadUserImage();
                // LinkedIn saves to the server only on success, and a failure shows nothing.
                requestUpdateProfileData(getUpdateProfileData());
            }
        } else if (data.getResponseCode() == EventBusKeys.INSTAGRAM_AUTH_RESPONSE) {
            if (data.isStatus()) {
                InstagramProfileData instagram = (InstagramProfileData) data.getData();
                profileRespBean.instagram = instagram.id + "," + instagram.userName + "," + instagram.photoUrl;
                imvInstagram.setImageResource(R.drawable.ic_inst_color);
                loadUserImage();
            }
            // Unlike the other providers, Instagram sends the update whether or not authentication
            // succeeded.
            requestUpdateProfileData(getUpdateProfileData());
        } else if (data.getResponseCode() == EventBusKeys.FACEBOOK_AUTH_RESPONSE) {
            if (data.isStatus()) {
                FacebookProfileData fbdata = (FacebookProfileData) data.getData();
                profileRespBean.facebook = fbdata.fbId + "," + fbdata.userLink + "," + fbdata.photoUrl;
                loadUserImage();
                imvFacebook.setImageResource(R.drawable.ic_fb_color);
                requestUpdateProfileData(getUpdateProfileData());
            } else {
                // Only Facebook reports a failed login to the user.
                showAlertDialog(data.getMessage(), getString(R.string.ok));
            }

        } else if (data.getResponseCode() == EventBusKeys.UPLOAD_PROFILE_IMAGE) {
            // Closes the dialog opened by uploadImage whether the upload succeeded or not.
            dismissProgress();
            if (data.isStatus()) {
                String userPhoto = (String) data.getData();
                Log.d("Image", "" + userPhoto);
                // The new URL goes to the session user, is persisted as JSON, and is copied to the
                // attendee record when one exists, so later screens read the new photo.
                AppSession.getInstance().getUserInfo().image = userPhoto;
                AppSharedPreferences.getInstance(this).saveUserData(new Gson().toJson(AppSession.getInstance().getUserInfo()));
                if (AppSession.getInstance().getUserAsAttendee() != null)
                    AppSession.getInstance().getUserAsAttendee().image = userPhoto;

                // The chat profile gets the attendee name and new photo URL; an error in the
                // callback is ignored.
                SendBird.updateCurrentUserInfo(AppSession.getInstance().getUserInfo().attendeeName, userPhoto, new SendBird.UserInfoUpdateHandler() {
                    @Override
                    public void onUpdated(SendBirdException e) {
                        if (e != null) {    // Error.
                            return;
                        }
                    }
                });
            } else
                showAlertDialog(data.getMessage(), getString(R.string.ok));

        }


    }

    /**
     * Show the file picker if permissions are granted, otherwise ask for the missing ones
     */
    private void requestPermissions() {
        // Four cases: both held opens the picker; both missing asks for both; otherwise only the
        // missing one is requested, each with its own request code.
        boolean isExtWriteStorage = Utils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isCameraPermission = Utils.isPermissionGranted(this, Manifest.permission.CAMERA);
        if (isExtWriteStorage && isCameraPermission) {
            showFilePickerDialog();
        } else if (!isExtWriteStorage && !isCameraPermission) {
            Utils.askPermission(MyProfileActivity.this, EXTERNAL_AND_CAM_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } else if (!isCameraPermission)
            Utils.askPermission(MyProfileActivity.this, CAMERA_PERMISSIONS, Manifest.permission.CAMERA);
        else
            Utils.askPermission(MyProfileActivity.this, EXTERNAL_WRITE_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Displays dialog of options used to upload an image
     */
    private void showFilePickerDialog() {
        // The intent is started only if an app can handle it; cameraUri is taken from the dialog
        // at that moment for the later camera result.
        MyProfileActivity.this.dialogFragment = FilePickerDialogFragment.newInstance(new FilePickerDialogFragment.FilePickerOptionListener() {
            @Override
            public void selectedFileOption(Intent intent, int requestCode, String... extraCallback) {
                if (intent.resolveActivity(getPackageManager()) != null) {
                    MyProfileActivity.this.cameraUri = dialogFragment.getImageUri();
                    startActivityForResult(intent, requestCode);
                }

            }
        });

        // Photos only, with file browsing disabled after the dialog is shown.
        MyProfileActivity.this.dialogFragment.videoBrowsing = false;
        MyProfileActivity.this.dialogFragment.show(getSupportFragmentManager(), null);
        MyProfileActivity.this.dialogFragment.disableFileBrowsing(true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once everything asked for is granted the picker opens, as if the photo were tapped again.
        if (grantResults.length > 0 && Utils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Utils.isPermissionGranted(this, Manifest.permission.CAMERA))
            showFilePickerDialog();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code: media list, camera or gallery, browse, crop and
        // Matisse.
        if (requestCode == INTENT_REQUEST_CHOOSE_MEDIA) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Only the first path is used. Any exception, including a missing list, shows
                    // the error alert.
                    ArrayList<String> mediaList = data.getStringArrayListExtra("result");
                    try {
                        // Only the first path is used; a null or empty list throws, which the
                        // catch turns into the error alert.
                        Uri uri = Uri.fromFile(new File(mediaList.get(0)));
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        if (bitmap != null) {
                            fileUri = uri;
                            imvUserPhoto.setImageBitmap(bitmap);
                        }
                        // Glide loads fileUri even if decoding returned null, in which case the
                        // previous fileUri is shown and uploaded.
                        Glide.with(this).load(fileUri)
                                .apply(RequestOptions.circleCropTransform())
                                .apply(RequestOptions.placeholderOf(R.drawable.ic_user_r))
                                .into(imvUserPhoto);
                        uploadImage();
                    } catch (Exception e) {
                        showAlertDialog(getString(R.string.something_went_wrong), getString(R.string.ok));
                    }

                }
            }
        } else if (requestCode == FilePickerDialogFragment.SRC_CAMERA || requestCode == FilePickerDialogFragment.SRC_GALLERY) {
            if (resultCode == RESULT_OK) {
                try {
                    // A camera result carries no URI of its own, so the one captured when the
                    // intent started is used; a gallery URI is resolved from the result data.
                    Uri contentUri = requestCode == FilePickerDialogFragment.SRC_CAMERA ? cameraUri : ImageUtility.getFileUri(this, data);

                    // Only URIs whose string contains "image" go to the cropper; anything else, or
                    // any exception, ends here without a message.
                    if (contentUri.toString().contains("image")) {
                        if (requestCode == FilePickerDialogFragment.SRC_CAMERA) {
                            CropImage.activity(cameraUri).start(this);
                        } else {
                            CropImage.activity(contentUri).start(this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == FilePickerDialogFragment.SRC_BROWSE) {
            // Only a URI containing "video" continues: it becomes fileUri, gets a thumbnail, is
            // displayed and is sent through uploadImage.
            Uri contentUri = null;
            try {
                contentUri = ImageUtility.getFileUri(this, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (contentUri != null && contentUri.toString().contains("video")) {
                AlertUtils.showToast("In progress");
                fileUri = contentUri;

                //Video thumb
                Utils.videoThumbnail(this, contentUri);

                Glide.with(this).load(fileUri)
                        .apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_user_r))
                        .into(imvUserPhoto);
                uploadImage();
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // On success the cropped file is decoded, shown as a circle and uploaded; a cancelled
            // crop does nothing.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    if (bitmap != null) {
                        fileUri = resultUri;
                        imvUserPhoto.setImageBitmap(bitmap);
                    }


                    Glide.with(this).load(fileUri)
                            .apply(RequestOptions.circleCropTransform())
                            .apply(RequestOptions.placeholderOf(R.drawable.ic_user_r))
                            .into(imvUserPhoto);
                    uploadImage();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                showAlertDialog(getString(R.string.something_went_wrong), getString(R.string.ok));
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // The first selection goes to the cropper, so the crop branch above finishes the
            // upload; an empty selection would throw here.
            List<Uri> mSelected = Matisse.obtainResult(data);
            List<String> mPaths = Matisse.obtainPathResult(data);
            CropImage.activity(mSelected.get(0))
                    .start(this);

            Log.d("image picker result", "size " + mSelected.size() + " " + mPaths.size());
        }

    }
}
