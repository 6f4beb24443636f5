/*
 * Lets the user pick chat partners from the wedding's attendee list and hands the choice back to
 * the calling activity as a result Intent. The attendee list comes from the session cache or, when
 * that is null or empty, from a network request whose reply arrives through onEvent and is
 * appended to the list behind the adapter. A tap on an attendee row returns a one-to-one result at
 * once. The header row switches the adapter into multi-select mode, and Done opens a naming dialog
 * that returns a group result. The header's image button runs a permission check, an image picker
 * and a crop step, and the cropped image's Uri is kept for the group result.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.SendBirdUserMeta;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.requestbeans.AttendeeListPostBody;
import weddings.momento.momentoweddings.network.requestbeans.AttendeesRespBody;
import weddings.momento.momentoweddings.network.responsebeans.Attendee;
import weddings.momento.momentoweddings.network.responsebeans.Couple;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.ui.adapters.UserListAdapter;
import weddings.momento.momentoweddings.ui.dialogs.CreateGroupDialog;
import weddings.momento.momentoweddings.ui.dialogs.FilePickerDialogFragment;
import weddings.momento.momentoweddings.utils.AlertUtils;
import weddings.momento.momentoweddings.utils.CircleTransform;
import weddings.momento.momentoweddings.utils.ImageUtility;
import weddings.momento.momentoweddings.utils.ImageUtils;
import weddings.momento.momentoweddings.utils.Utils;

public class ContactPickerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static int REQ_CONTACT = 1;

    /**
     * Keys of the result Intent's extras. Both result paths fill all five: groups send an empty
     * user id string, and one-to-one chats send an empty chat name and image url.
     */
    public static String EXTRA_USER_IDS_KEY = "UsersId";
    public static String EXTRA_CHAT_NAME_KEY = "ChatName";
    public static String EXTRA_GROUP = "flag_group";
    public static String EXTRA_IMAGE_URL = "image_url";
    public static String EXTRA_META_DATA = "channel_meta";
    private static final String EXTRA_WEDDING_TOKEN_KEY = "weddingToken";
    ListView mListView;
    UserListAdapter mAdapter;
    /**
     * mUsers is the list handed to the adapter, and list position p maps to mUsers index p-1
     * because of the header row. selectedGroupUsers is the selection taken when Done is pressed
     * and read later by the dialog callback.
     */
    List<Attendee> mUsers, selectedGroupUsers;

    /**
     * Prefix of every chat user id built here, in the form weddingToken + "_" + attendee token.
     */
    private String weddingToken;

    @BindView(R.id.action_button1_image)
    protected ImageView imvBack;
    private Couple couple;
    private ImageButton iBtnGroupImage;
    /**
     * Uri of the last successful crop. It stays null until a crop finishes, and in that case the
     * group result carries a null image path.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_picker);
        // Binding must follow setContentView so the bound view exists, and init relies on the
        // inflated layout too.
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        weddingToken = AppSession.getInstance().getWeddingToken();

        mListView = (ListView) findViewById(R.id.listview);
        // The list view must be looked up first because the header is inflated against it. The
        // header is also added before the adapter is set, an order older ListView versions
        // enforce.
        setHeaderForGroup();
        mUsers = new ArrayList<>();

        // With a cached list the rows are filled at once. Otherwise the adapter starts over an
        // empty list and is refreshed when the network reply reaches onEvent.
        if (AppSession.getInstance().getAttendeeList() != null && !AppSession.getInstance().getAttendeeList().isEmpty()) {
            mUsers.addAll(AppSession.getInstance().getAttendeeList());

        }else requestAttendees();
        mAdapter = new UserListAdapter(this, mUsers);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Returning false leaves long presses unconsumed.
                return false;

            }
        });
    }

    private void setHeaderForGroup() {

        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.item_listview_new_group, mListView, false);

        final ImageButton iBtnCancel = (ImageButton) view.findViewById(R.id.iBtCancel);
        iBtnGroupImage = (ImageButton) view.findViewById(R.id.iBtnGroupImage);
        final ImageButton iBtnCreateGroup = (ImageButton) view.findViewById(R.id.iBtDone);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Done button's visibility doubles as the selection-mode flag, so tapping the
                // header while already selecting does nothing.
                if (iBtnCreateGroup.getVisibility() == View.VISIBLE)
                    return;
                mAdapter.setSelectionEnabled(true);
                mAdapter.notifyDataSetChanged();
                iBtnCancel.setVisibility(View.VISIBLE);
                iBtnCreateGroup.setVisibility(View.VISIBLE);
            }
        });

        iBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns selection off and hides both buttons, so the next header tap can start
                // selection again.
                mAdapter.setSelectionEnabled(false);
                mAdapter.notifyDataSetChanged();
                iBtnCancel.setVisibility(View.GONE);
                iBtnCreateGroup.setVisibility(View.GONE);
            }
        });

        iBtnCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedGroupUsers = mAdapter.getSelectedUsers();
                // Two picked attendees is the minimum. Because the current user is appended later,
                // a group always has at least three members: two picks give a metadata list of
                // three.
                if (selectedGroupUsers.size() < 2) {
                    AlertUtils.showToast("Selected at least 2 contacts");
                    return;
                }
                showCreateGroupDialog();
            }
        });

        iBtnGroupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens only when both permissions are already held. Otherwise this
                // call only triggers a permission request.
                requestPermissions();

            }
        });

        // The third argument makes the header row selectable, like the attendee rows below it.
        mListView.addHeaderView(view, null, true);
    }

    private void showCreateGroupDialog() {

        Bundle args = new Bundle();
        CreateGroupDialog dialog = CreateGroupDialog.getInstance(args);
        dialog.show(getSupportFragmentManager(), null);
        dialog.setCreateGroupActionListener(new CreateGroupDialog.CreateGroupActionListener() {
            @Override
            public void onSelectedPositive(String name) {

                Intent result = new Intent();
                // A group result carries its members only in the metadata list, so the plain user
                // id extra is left empty.
                result.putExtra(EXTRA_USER_IDS_KEY, "");
                result.putExtra(EXTRA_CHAT_NAME_KEY, name);
                result.putExtra(EXTRA_GROUP, true);
                // Path of the cropped image's Uri, or null when no image was picked or cropped.
                result.putExtra(EXTRA_IMAGE_URL, imageUri != null ? imageUri.getPath() : null);

                List<SendBirdUserMeta> metaData = new ArrayList<>();

                for (Attendee data : selectedGroupUsers) {

                    SendBirdUserMeta meta = new SendBirdUserMeta();
                    // Each selected attendee becomes a metadata entry. For wedding token W1 and
                    // attendee token A7, the id is "W1_A7".
                    meta.userId = weddingToken+"_"+data.attendee_token;
                    meta.name = data.attendeeName;
                    meta.imageUrl = ImageUtils.getUserImageUrl(data);
                    metaData.add(meta);
                }

                // The current user is appended last. The id and image come from the session user
                // info, and the name comes from getUserAsAttendee.
                SendBirdUserMeta userMeta = new SendBirdUserMeta();
                userMeta.userId = weddingToken+"_"+AppSession.getInstance().getUserInfo().attendee_token;
                userMeta.name = AppSession.getInstance().getUserAsAttendee().attendeeName;
                userMeta.imageUrl = ImageUtils.getUserImageUrl(AppSession.getInstance().getUserInfo());
                metaData.add(userMeta);

                // metaData was created as an ArrayList, so the cast holds at runtime.
                result.putParcelableArrayListExtra(EXTRA_META_DATA, (ArrayList<? extends Parcelable>) metaData);
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void onSelectedNegative() {

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // The first row is the new-group header.
        if (position == 0) {
            return;
        }

        Intent result = new Intent();
        // The header takes position 0, so tapping position 3 picks mUsers index 2.
        String userId = weddingToken+"_"+mUsers.get(position-1).attendee_token;
        result.putExtra(EXTRA_USER_IDS_KEY, userId);
        result.putExtra(EXTRA_CHAT_NAME_KEY, "");
        result.putExtra(EXTRA_GROUP, false);
        result.putExtra(EXTRA_IMAGE_URL, "");

        List<SendBirdUserMeta> userModels = new ArrayList<>();
        SendBirdUserMeta userMeta = new SendBirdUserMeta();
        userMeta.userId =weddingToken+"_"+ AppSession.getInstance().getUserInfo().attendee_token;
        userMeta.name = AppSession.getInstance().getUserAsAttendee().attendeeName;
        userMeta.imageUrl = ImageUtils.getUserImageUrl(AppSession.getInstance().getUserInfo());

        SendBirdUserMeta contactMeta = new SendBirdUserMeta();
        contactMeta.userId = userId;
        contactMeta.name = mUsers.get(position-1).attendeeName;
        contactMeta.imageUrl = ImageUtils.getUserImageUrl(mUsers.get(position-1));

        // In this one-to-one list the current user comes first and the contact second, while the
        // group list puts the current user last.
        userModels.add(userMeta);
        userModels.add(contactMeta);

        result.putParcelableArrayListExtra(EXTRA_META_DATA, (ArrayList<? extends Parcelable>) userModels);
        setResult(RESULT_OK, result);
        finish();

    }

    @OnClick(R.id.action_button1_image)
    protected void onClickBack() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes the picker without setting a result.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Builds the attendee-list request from the session's user and wedding tokens. Without a
     * connection it shows a generic error, and the list stays empty.
     */
    private void requestAttendees(){

        AttendeeListPostBody body = new AttendeeListPostBody();
        body.attendeeToken = AppSession.getInstance().getUserInfo().attendee_token;
        body.weddingToken = AppSession.getInstance().getWeddingToken();
        body.email = AppSession.getInstance().getUserInfo().email;

        // The progress dialog opened here is dismissed in onEvent when the matching response
        // arrives.
        if (NetworkConnection.isConnection(this)){
            showProgressDialog(R.string.please_wait);
            NetworkController.getInstance().getAttendeeList(this, body);
        }else showAlertDialog(getString(R.string.something_went_wrong), getString(R.string.ok));

    }

    @Subscribe
    public void onEvent(EventBusData data){

        // Only ATTENDEE_LIST responses are handled here, and every other event is ignored.
        if (data.getResponseCode() == EventBusKeys.ATTENDEE_LIST){

            dismissProgress();

            if (data.isStatus()){

                AttendeesRespBody response = (AttendeesRespBody) data.getData();
                // Fetched attendees are appended to mUsers only, so the session cache keeps
                // whatever it held.
                mUsers.addAll(response.attendees);
                mAdapter.notifyDataSetChanged();

            }else showAlertDialog(data.getMessage(), getString(R.string.ok));

        }

    }

    /**
     * Shows the home icon while the search action view is expanded and hides it on collapse. The
     * Context given must be an AppCompatActivity with a support action bar.
     */
    private class SearchViewExpandListener implements MenuItemCompat.OnActionExpandListener {

        private Context context;

        public SearchViewExpandListener(Context context) {
            this.context = context;
        }

        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            ((AppCompatActivity) context).getSupportActionBar().setDisplayShowHomeEnabled(true);
            return false;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            ((AppCompatActivity) context).getSupportActionBar().setDisplayShowHomeEnabled(false);
            return false;
        }
    }

    /**
     * Chooses a request code by what is missing: 102 asks for both permissions, 101 for the camera
     * only and 100 for storage only. onRequestPermissionsResult reads back those same codes.
     */
    private void requestPermissions() {
        boolean storageGranted = Utils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean cameraGranted = Utils.isPermissionGranted(this, Manifest.permission.CAMERA);

        if (storageGranted && cameraGranted) {

            showFilePickerDialog();

        } else if (!storageGranted && !cameraGranted) {

            Utils.askPermission(this, 102, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        } else if (!cameraGranted) {

            Utils.askPermission(this, 101, Manifest.permission.CAMERA);

        } else if (!storageGranted) {

            Utils.askPermission(this, 100, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every branch only shows a toast. None of them opens the picker, so after granting the
        // user taps the image button again.
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AlertUtils.showToast("External Storage permission granted");

                } else {

                    AlertUtils.showToast("External Storage permission not granted");

                }
                return;
            }

            case 101: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else AlertUtils.showToast("Camera Permission not granted");

                return;
            }

            case 102: {
                // When both permissions are granted nothing is shown, and the next tap on the
                // image button opens the picker.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                } else if (grantResults.length > 1
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                    AlertUtils.showToast("One Permission granted");

                } else {

                    AlertUtils.showToast("Permissions not granted");

                }
                return;
            }
        }
    }

    private void showFilePickerDialog() {

        // The listener starts the chosen intent only if some installed activity can handle it.
        // Otherwise the choice is silently dropped.
        FilePickerDialogFragment filePickerDialogFragment = FilePickerDialogFragment.newInstance(new FilePickerDialogFragment.FilePickerOptionListener() {
            @Override
            public void selectedFileOption(Intent intent, int requestCode, String... args) {
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, requestCode);
                }
            }
        });
        filePickerDialogFragment.show(getSupportFragmentManager(), null);
        filePickerDialogFragment.disableFileBrowsing(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Gallery and camera results both go to the cropper, and the cropper's own result then
        // lands in the CROP_IMAGE_ACTIVITY_REQUEST_CODE case below.
        switch (requestCode) {
            case FilePickerDialogFragment.SRC_GALLERY:
            case FilePickerDialogFragment.SRC_CAMERA:

                if (resultCode == Activity.RESULT_OK) {

                    try {

                        // For a camera result this Uri is replaced below by the file the thumbnail
                        // is saved to.
                        Uri imageUri_local = ImageUtility.getFileUri(this, intent);
                        if (requestCode == FilePickerDialogFragment.SRC_CAMERA) {

                            Bundle extras = intent.getExtras();
                            Bitmap bitmap = (Bitmap) extras.get("data");
                            // The camera returns its picture as a Bitmap in the "data" extra. It
                            // is written to tempFile.jpg, so each capture reuses the same file
                            // name, and that file is cropped.
                            imageUri_local = ImageUtility.saveImageToSDCard(bitmap, "tempFile.jpg", "teslm");
                            CropImage.activity(imageUri_local).start(this);

                        } else {

                            CropImage.activity(imageUri_local).start(this);

                        }

                    } catch (Exception e) {
                        // Any failure here only shows a toast, and the crop step is not started.
                        e.printStackTrace();
                        AlertUtils.showToast(R.string.something_went_wrong);
                    }

                }

                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:

                // The crop result is read before the result code check so the error branch can use
                // it.
                CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                if (resultCode == RESULT_OK) {
                    try {
                        // imageUri is stored before the bitmap is decoded, so it stays set even if
                        // getBitmap throws.
                        imageUri = result.getUri();
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);

                        if (bitmap != null) {

                            // The cropped image is drawn as a circle on the group image button,
                            // with a placeholder shown while Picasso loads it.
                            Picasso.with(this).load(imageUri).placeholder(R.drawable.bg_dark_wave).transform(new
                                    CircleTransform()).into(iBtnGroupImage);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    AlertUtils.showToast(R.string.something_went_wrong);
                }

                break;

            default:
                break;
        }

    }

}
