/*
 * Drives the own-profile and other-attendee profile screens against the stub backend, signed in as
 * the stub account. setUp sets system properties that supply the account details reported when a
 * social network is linked. Every server change is confirmed by awaiting the matching EventBusKeys
 * event through StubBackend.await. tearDown writes the profile back, so no test depends on what an
 * earlier one saved. Activities are started through TestScreens, which destroys them all at the
 * end.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sendbird.android.SendBird;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.StubBackend;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.requestbeans.RequestUpdateProfile;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.utils.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weddings.momento.momentoweddings.ui.activities.TestScreens.waitFor;

/** Profiles against the stub server, as StubBackend.EMAIL (Anna, a friend, relationship 2). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Matches the about text the server holds at the start and the text tearDown writes back.
     */
    private static final String ANNA_ABOUT = "Emma's friend since school";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keeps track of every activity started here, so tearDown can destroy them all.
     */
    private final TestScreens screens = new TestScreens();

    @Before
    public void setUp() {
        StubBackend.server();
        StubBackend.signIn(app);
        // The linking test expects these id, name and photo values to reappear inside the stored
        // Facebook, Instagram and LinkedIn strings.
        System.setProperty("signin.account.id", "acc-77");
        System.setProperty("signin.account.name", "annaberg");
        System.setProperty("signin.account.email", StubBackend.EMAIL);
        System.setProperty("signin.account.photo", "https://photos.example/anna.jpg");
    }

    /** Puts Anna's profile on the server back as data.json has it. */
    @After
    public void tearDown() {
        screens.destroyAll();
        // Restores relationship 2, the about text and empty social fields, the state the tests
        // expect at the start.
        RequestUpdateProfile body = new RequestUpdateProfile();
        body.email = StubBackend.EMAIL;
        body.attendeeToken = StubBackend.token();
        body.weddingToken = StubBackend.WEDDING;
        body.relationship = 2;
        body.about = ANNA_ABOUT;
        body.facebook = body.linkedin = body.instagram = "";
        NetworkController.getInstance().updateProfileBean(app, body);
        // Blocks until the restore is confirmed, so the next test does not read a half-restored
        // profile.
        StubBackend.await(EventBusData.class, EventBusKeys.UPDATE_PROFILE);
        AppSession.getInstance().clearWeddingData();
        // Only the id property is cleared here; setUp sets all four again before every test.
        System.clearProperty("signin.account.id");
    }

    /**
     * The attendee's name showing in the header shows the profile load has finished, so callers
     * can read the fields right away.
     */
    private MyProfileActivity openMyProfile() throws Exception {
        MyProfileActivity activity = screens.start(MyProfileActivity.class);
        waitFor(() -> "Anna Berg".equals(text(activity, R.id.tvUserName)));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the ImageView's drawable was built from, read through its
     * Robolectric shadow, so icons can be compared by resource.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myProfileLoadsAndSaveStoresItOnTheServer() throws Exception {
        MyProfileActivity activity = openMyProfile();
        AppCompatSpinner relationship = activity.findViewById(R.id.relationshipSpinner);
        // Position 2 matches relationship 2 as written by tearDown.
        assertEquals(2, relationship.getSelectedItemPosition());
        assertEquals(ANNA_ABOUT, text(activity, R.id.edtAbout));

        ((EditText) activity.findViewById(R.id.edtAbout)).setText("Bridesmaid");
        relationship.setSelection(1);
        // Drains the main looper so the spinner selection is delivered before Save is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.actionButton).performClick();
        // The update event's status must be true, meaning the server accepted the save.
        assertTrue(StubBackend.<EventBusData>await(EventBusData.class, EventBusKeys.UPDATE_PROFILE).isStatus());
        assertTrue(PrefUtils.isProfileUpdated(app));

        // A fresh screen loads from the server, so the edited values show they were stored
        // remotely and not just kept on screen.
        MyProfileActivity again = openMyProfile();
        assertEquals("Bridesmaid", text(again, R.id.edtAbout));
        assertEquals(1, ((AppCompatSpinner) again.findViewById(R.id.relationshipSpinner)).getSelectedItemPosition());
    }

    @Test
    public void aPickedAndCroppedPhotoIsUploadedAndBecomesTheSessionAndChatPicture() throws Exception {
        // Chat is connected first so the uploaded picture can be copied to the chat user's profile
        // URL.
        connectChat();
        MyProfileActivity activity = openMyProfile();
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        // One resolver entry answers both the gallery pick intent and the camera capture intent,
        // so the package manager reports a handler for each.
        ResolveInfo galleryApp = new ResolveInfo();
        galleryApp.activityInfo = new ActivityInfo();
        galleryApp.activityInfo.packageName = "com.example.gallery";
        galleryApp.activityInfo.name = "com.example.gallery.Pick";
        galleryApp.activityInfo.applicationInfo = new ApplicationInfo();
        galleryApp.activityInfo.applicationInfo.packageName = "com.example.gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, galleryApp);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), galleryApp);

        // A camera shot returned with no Intent data is cropped from the picker's output Uri.
        activity.findViewById(R.id.imvUserPhoto).performClick();
        // The photo source dialog appears after the click is handled, so the test waits for its
        // camera button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        // Returns RESULT_OK with null data, as a camera does when it wrote to the picker's output
        // Uri.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Even with null data, the next request must be the crop screen.
        assertEquals(CropImageActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        activity.findViewById(R.id.imvUserPhoto).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnPhotoLibrary) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPhotoLibrary).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Writes a real 40 by 30 PNG into the cache directory so the gallery result points to a
        // file that can be decoded.
        File photo = new File(app.getCacheDir(), "image_anna.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Runs the real crop screen with the intent the profile asked for; pressing Crop gives it
        // a result intent, which is handed back as the crop result.
        CropImageActivity crop = screens.start(CropImageActivity.class, cropIntent);
        button(crop.getWindow().getDecorView(), "Crop").performClick();
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // A finished crop leads to an upload; the event carries the new image URL as its data.
        EventBusData uploaded = StubBackend.await(EventBusData.class, EventBusKeys.UPLOAD_PROFILE_IMAGE);
        assertTrue(uploaded.getMessage(), uploaded.isStatus());
        String url = (String) uploaded.getData();
        assertEquals(url, AppSession.getInstance().getUserInfo().image);
        // The chat user's profile URL is updated after the upload, so the test waits until it
        // matches.
        waitFor(() -> url.equals(SendBird.getCurrentUser().getProfileUrl()));
        // Disconnects so the chat session does not carry into the next test.
        SendBird.disconnect(null);
    }

    /**
     * Depth-first search of the view tree for a Button whose text equals label, in child order;
     * returns the first match or null. contentEquals compares against the button's CharSequence.
     */
    private static Button button(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void linkingColoursTheIconAndStoresTheAccountUnlinkingClearsIt() throws Exception {
        MyProfileActivity activity = openMyProfile();
        // Each click links one network and saves at once; waiting for each update keeps the three
        // saves from overlapping.
        for (int button : new int[]{R.id.viewFacebookBtn, R.id.viewLinkedinBtn, R.id.viewInstagramBtn}) {
            activity.findViewById(button).performClick();
            assertTrue(StubBackend.<EventBusData>await(EventBusData.class, EventBusKeys.UPDATE_PROFILE).isStatus());
        }
        assertEquals(R.drawable.ic_fb_color, icon(activity, R.id.imvFacebook));
        assertEquals(R.drawable.ic_inst_color, icon(activity, R.id.imvInstagram));
        // Facebook is stored as id, a profile URL built from the id, and the photo, separated by
        // commas; Instagram stores id, user name and photo.
        assertEquals("acc-77,https://www.facebook.com/acc-77,https://photos.example/anna.jpg", activity.profileRespBean.facebook);
        assertEquals("acc-77,annaberg,https://photos.example/anna.jpg", activity.profileRespBean.instagram);
        // Only the id prefix of the LinkedIn value is checked.
        assertTrue(activity.profileRespBean.linkedin.startsWith("acc-77,"));

        MyProfileActivity reopened = openMyProfile();
        assertEquals(R.drawable.ic_link_color, icon(reopened, R.id.imvLinkedin));
        // Clicking a linked button unlinks it on screen only; the grey icon shows at once, but
        // nothing is saved until the action button is pressed.
        reopened.findViewById(R.id.viewLinkedinBtn).performClick();
        assertEquals(R.drawable.ic_link_grey, icon(reopened, R.id.imvLinkedin));
        shadowOf(Looper.getMainLooper()).idle(); // Butter Knife takes one click per frame
        reopened.findViewById(R.id.actionButton).performClick();
        StubBackend.await(EventBusData.class, EventBusKeys.UPDATE_PROFILE);
        MyProfileActivity unlinked = openMyProfile();
        // After the save, the unlinked field comes back from the server as null.
        assertNull(unlinked.profileRespBean.linkedin);

        // A LinkedIn member without a photo links too.
        System.clearProperty("signin.account.photo");
        unlinked.findViewById(R.id.viewLinkedinBtn).performClick();
        assertTrue(StubBackend.<EventBusData>await(EventBusData.class, EventBusKeys.UPDATE_PROFILE).isStatus());
        assertEquals(R.drawable.ic_link_color, icon(unlinked, R.id.imvLinkedin));
        // Without the photo property the stored value still starts with the id.
        assertTrue(unlinked.profileRespBean.linkedin.startsWith("acc-77,"));
    }

    /**
     * The chat user id joins the wedding token and the attendee token with an underscore, e.g. W
     * and T give W_T; the connect callback is ignored and the wait checks for a current user
     * instead.
     */
    private static void connectChat() throws Exception {
        SendBird.connect(StubBackend.WEDDING + "_" + StubBackend.token(), (user, e) -> { });
        waitFor(() -> SendBird.getCurrentUser() != null);
    }

    private UserProfileActivity openProfileOf(String userToken) {
        // The profile to show is chosen by the attendee token passed in EXTRA_USER_ID_KEY.
        Intent intent = new Intent(app, UserProfileActivity.class).putExtra(UserProfileActivity.EXTRA_USER_ID_KEY, userToken);
        return screens.start(UserProfileActivity.class, intent);
    }

    @Test
    public void anotherAttendeesProfileShowsThemAndLinksToMailChatAndSocial() throws Exception {
        connectChat();
        // The attendee token is looked up on the stub server by email.
        UserProfileActivity activity = openProfileOf(StubBackend.server().tokenFor("ben.guest@example.com"));
        waitFor(() -> "Ben Smit".equals(text(activity, R.id.tvUserName)));
        // The relationship label is the entry at the stored index in relationship_arrays, here
        // index 3.
        assertEquals(app.getResources().getStringArray(R.array.relationship_arrays)[3], text(activity, R.id.tvRelationship));
        assertEquals("Liam's brother", text(activity, R.id.tvAbout));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPrivateMessage).getVisibility());
        // The message button is 48 dp high, so its pixel height follows the screen density: at
        // density 1.5 it is round(72.0) = 72.
        assertEquals(Math.round(48 * app.getResources().getDisplayMetrics().density), activity.findViewById(R.id.btnPrivateMessage).getHeight());

        activity.findViewById(R.id.lyEmail).performClick();
        // The email row starts a chooser; the actual SENDTO intent is inside its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("ben.guest@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Setting the Instagram value directly on the bean shows the opened URL is built from the
        // second field, the user name.
        activity.profileRespBean.instagram = "ig-5,bensmit,https://photos.example/ben.jpg";
        activity.findViewById(R.id.viewInstagramBtn).performClick();
        assertEquals(Uri.parse("https://www.instagram.com/bensmit"), shadowOf(activity).getNextStartedActivity().getData());

        shadowOf(Looper.getMainLooper()).idle(); // Butter Knife takes one click per frame
        activity.findViewById(R.id.btnPrivateMessage).performClick();
        // The chat screen starts after an asynchronous step and through the application, so the
        // test polls the application's shadow.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SendBird.disconnect(null);
    }

    @Test
    public void aProfileWithAnInstagramValueWithoutPhotoLoadsWhole() throws Exception {
        String chloe = "chloe.guest@example.com";
        RequestUpdateProfile body = new RequestUpdateProfile();
        body.email = chloe;
        body.attendeeToken = StubBackend.server().tokenFor(chloe);
        body.weddingToken = StubBackend.WEDDING;
        body.relationship = 1;
        body.about = body.facebook = body.linkedin = "";
        body.instagram = "ig-9,chloed";
        // The finally block empties the Instagram value again even if an assertion fails, so the
        // other attendee's profile stays as the other tests expect.
        try {
            NetworkController.getInstance().updateProfileBean(app, body);
            assertTrue(StubBackend.<EventBusData>await(EventBusData.class, EventBusKeys.UPDATE_PROFILE).isStatus());
            UserProfileActivity activity = openProfileOf(body.attendeeToken);
            waitFor(() -> "Chloe Dubois".equals(text(activity, R.id.tvUserName)));
            assertEquals(app.getResources().getStringArray(R.array.relationship_arrays)[1], text(activity, R.id.tvRelationship));
        } finally {
            body.instagram = "";
            NetworkController.getInstance().updateProfileBean(app, body);
            StubBackend.await(EventBusData.class, EventBusKeys.UPDATE_PROFILE);
        }
    }

    @Test
    public void myOwnProfileHasNoPrivateMessage() throws Exception {
        // Opening the signed-in attendee's own token must hide the private message button.
        UserProfileActivity activity = openProfileOf(StubBackend.token());
        waitFor(() -> "Anna Berg".equals(text(activity, R.id.tvUserName)));
        assertEquals(View.GONE, activity.findViewById(R.id.btnPrivateMessage).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheAlert() throws Exception {
        // No attendee has this token, so the server's error text must appear in the alert dialog.
        openProfileOf("tok-nobody");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvAlert) != null);
        assertEquals("This guest does not exist", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAlert)).getText().toString());
    }
}
