/*
 * Robolectric tests for TimeLineFragment in a bare BaseActivity against the stub server, signed in
 * before each test. open adds the fragment and scrolls until loadMore is false, so postList holds
 * every page. Helpers then find posts by message, scroll to them and read their bound rows. Media
 * enters in three ways: posts seeded through NetworkController before open, picks faked by
 * registering a handling app and answering the started activity with receiveResult, and the Videos
 * provider serving media-store rows. Uploads are checked by taking the started FileUploadService
 * Intent and running that service by hand. tearDown destroys the one controller, so each test must
 * call open.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.StubBackend;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.requestbeans.RequestProfileData;
import weddings.momento.momentoweddings.network.responsebeans.timeline.AddEditTimeLinePost;
import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLinePost;
import weddings.momento.momentoweddings.network.responsebeans.timeline.likes.AddLike;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.ui.activities.MediaPlayerActivity;
import weddings.momento.momentoweddings.ui.activities.MyProfileActivity;
import weddings.momento.momentoweddings.ui.activities.UserProfileActivity;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.ui.dialogs.FilePickerDialogFragment;
import weddings.momento.momentoweddings.ui.views.ImageOverlayView;
import weddings.momento.momentoweddings.utils.FileUploadService;
import weddings.momento.momentoweddings.utils.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weddings.momento.momentoweddings.StubBackend.until;

/** The feed tab against the stub server (posts come 3 a page), signed in as StubBackend.EMAIL. */
@RunWith(RobolectricTestRunner.class)
public class TimeLineFragmentTest {

    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;
    private TimeLineFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() {
        StubBackend.server();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void open() throws InterruptedException {
        controller = Robolectric.buildActivity(BaseActivity.class);
        // Held apart from controller because recreate replaces the activity.
        activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        fragment = TimeLineFragment.getNewInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.recyclerview_timeline);
        // Every test begins with all pages loaded.
        scrollToTheEnd();
    }

    /** Scrolls to the end, as a user would, until the last page is in. */
    private void scrollToTheEnd() throws InterruptedException {
        until(() -> list.getAdapter().getItemCount() > 0);
        while (fragment.loadMore) {
            int count = list.getAdapter().getItemCount();
            list.scrollToPosition(count - 1);
            // Each pass scrolls to the last row to trigger the next page, then waits until loading
            // stops or the count grows past the count saved for that pass.
            until(() -> !fragment.loadMore || list.getAdapter().getItemCount() > count);
        }
    }

    private int indexOf(String message) {
        for (int i = 0; i < fragment.postList.size(); i++) {
            // The first post with exactly this message. row uses the index as the adapter
            // position.
            if (message.equals(fragment.postList.get(i).message)) return i;
        }
        throw new AssertionError("no post " + message);
    }

    private AAH_CustomViewHolder row(String message) {
        int position = indexOf(message);
        list.scrollToPosition(position);
        // Lets the scroll lay out the row so a holder exists for that position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return (AAH_CustomViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        // Each click gets 20 ms of looper time so posted work, such as showing a dialog, runs
        // before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The newest shown dialog holding this view (a progress dialog may show on top of it). */
    private static Dialog dialogWith(int id) {
        // Goes from the newest dialog to the oldest and skips dismissed ones, so the newest
        // showing match wins.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** A post with a media file, made through the app's own network call before the feed opens. */
    private static TimeLinePost postWithMedia(String message, String fileName) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only three bytes are written. These posts differ by file name, such as .png, .gif or
            // .mp4.
            out.write(new byte[]{1, 2, 3});
        }
        AddEditTimeLinePost post = new AddEditTimeLinePost();
        post.email = StubBackend.EMAIL;
        post.attendeeToken = StubBackend.token();
        post.weddingToken = StubBackend.WEDDING;
        post.postText = message;
        NetworkController.getInstance().addEditTimeLinePost(post, file, null);
        // Blocks until the ADD_EDIT_TIMELINE_POST reply. A false status fails with the server's
        // message.
        EventBusData saved = StubBackend.await(EventBusData.class, EventBusKeys.ADD_EDIT_TIMELINE_POST);
        assertTrue(saved.getMessage(), saved.isStatus());
        return (TimeLinePost) saved.getData();
    }

    /** Another guest of the wedding likes the post, through the app's own network call. */
    private static void likeAs(String email, long postId) throws Exception {
        AddLike like = new AddLike();
        like.email = email;
        // Each guest likes with their own token from the server, so every like counts for that
        // guest.
        like.attendeeToken = StubBackend.server().tokenFor(email);
        like.weddingToken = StubBackend.WEDDING;
        like.postId = postId;
        NetworkController.getInstance().likeUnlikePost(like);
        EventBusData liked = StubBackend.await(EventBusData.class, EventBusKeys.LIKE_UNLIKE_POST);
        assertTrue(liked.getMessage(), liked.isStatus());
    }

    @Test
    public void timelineLoadsEveryPageShowsTheRowsAndRefreshes() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A fixed zone makes the post times read the same on any machine. finally restores the old
        // zone so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            timelineRows();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void timelineRows() throws Exception {
        open();
        int total = list.getAdapter().getItemCount();
        // More than one page of three, with the oldest post last.
        assertTrue(total > 3);
        assertEquals("We're getting married!", fragment.postList.get(total - 1).message);

        View couple = row("We're getting married!").itemView;
        assertEquals("Liam & Emma", text(couple, R.id.wedding_name));
        // The couple's post shows its role prefix and date. The full text is the failure message.
        assertTrue(text(couple, R.id.post_time), text(couple, R.id.post_time).startsWith("COUPLE · 01 nov"));
        assertEquals("1", text(couple, R.id.tvCommentsCount));
        View anna = row("Who else is coming from Utrecht?").itemView;
        assertEquals("Anna Berg", text(anna, R.id.wedding_name));
        assertTrue(text(anna, R.id.post_time).startsWith("FRIEND · "));
        // A text-only post hides its image view.
        assertEquals(View.GONE, anna.findViewById(R.id.imvPost).getVisibility());
        // Times read in 12-hour form by default, as in 7:05 pm.
        assertTrue(text(row("Dress found").itemView, R.id.post_time).endsWith(" · 12 dec · 7:05 pm"));

        PrefUtils.putTime24hFormat(activity, true);
        fragment.refreshItems();
        assertEquals(0, list.getAdapter().getItemCount());
        scrollToTheEnd();
        assertEquals(total, list.getAdapter().getItemCount());
        // After switching to 24-hour form and reloading every page, the count is unchanged and the
        // same post reads 19:05.
        assertTrue(text(row("Dress found").itemView, R.id.post_time).endsWith(" · 12 dec · 19:05"));

        // Offline, a pull to refresh stops its spinner.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fragment.mSwipeRefreshLayout.setRefreshing(true);
        fragment.refreshItems();
        // With no active network, refreshItems stops the spinner at once, before any reply.
        assertFalse(fragment.mSwipeRefreshLayout.isRefreshing());
    }

    /** Opens the picker from the post sheet and picks its option (0 video, 1 camera, 2 gallery), handled by an app. */
    private void pickOption(Dialog sheet, Intent handled, int option) {
        // Registered so the implicit Intent resolves to an app under Robolectric.
        handledByAnApp(handled);
        click(sheet.findViewById(R.id.layoutGallery));
        // The media options live in another dialog, found by the view id it holds.
        RecyclerView options = dialogWith(R.id.rvMediaOptions).findViewById(R.id.rvMediaOptions);
        click(options.findViewHolderForAdapterPosition(option).itemView.findViewById(R.id.cardView));
    }

    private static void handledByAnApp(Intent handled) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "media.app";
        app.activityInfo.name = "MediaApp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(handled, app);
    }

    @Test
    public void postsTextAndACroppedPictureAndRefusesEmptyOrConcurrentPosts() throws Exception {
        open();
        Application app = RuntimeEnvironment.getApplication();
        click(fragment.btnCreatePost);
        Dialog sheet = dialogWith(R.id.btnSharePost);
        EditText text = sheet.findViewById(R.id.edtPostText);
        click(sheet.findViewById(R.id.btnSharePost));
        // Sharing with no text sets the Write Text error on the field.
        assertEquals("Write Text", text.getError().toString());

        text.setText("Text only");
        click(sheet.findViewById(R.id.btnSharePost));
        // The new post comes first, and the progress bar is hidden once the server answers.
        until(() -> "Text only".equals(fragment.postList.get(0).message) && fragment.progressBar.getVisibility() == View.GONE);

        // The sheet's Camera button takes the picker's camera choice. The camera writes to the
        // picker's output Uri and returns no Intent; that shot goes to the crop.
        click(fragment.btnCreatePost);
        sheet = dialogWith(R.id.btnSharePost);
        ShadowActivity shadow = shadowOf(activity);
        // Registered so the camera button's capture Intent resolves.
        handledByAnApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        click(sheet.findViewById(R.id.layoutCamera));
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent cameraCrop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), cameraCrop.getComponent().getClassName());
        // Cancelling the crop leaves the sheet without that shot.
        shadow.receiveResult(cameraCrop, Activity.RESULT_CANCELED, null);

        // A picture from the gallery, cropped, then posted through the upload service. Only the
        // camera's choice made a media store row for its shot.
        pickOption(sheet, new Intent(Intent.ACTION_PICK).setType("image/*"), 2);
        // One insert so far, the camera's. The gallery pick added none.
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        Uri picked = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // A gallery Uri with row id 7 whose stream is a real 40×30 JPEG, so the crop can decode
        // it.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // Returning the Uri from the gallery starts the crop.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup();
        ViewGroup cropScreen = (ViewGroup) ((ViewGroup) crop.get().findViewById(android.R.id.content)).getChildAt(0);
        // The crop screen runs for real from its Intent. Its done button is reached by child
        // positions in the library's layout, so this path breaks if that layout changes.
        click(((ViewGroup) cropScreen.getChildAt(1)).getChildAt(1));
        // The crop's result code and Intent are fed back to the host.
        shadow.receiveResult(cropIntent, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());
        // The sheet shows its media block once the crop returns.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.viewMedia).getVisibility());
        ((EditText) sheet.findViewById(R.id.edtPostText)).setText("With a picture");
        click(sheet.findViewById(R.id.btnSharePost));
        Intent upload = shadowOf(app).getNextStartedService();
        // A post with media starts FileUploadService. The Intent is kept so the service can be run
        // later.
        assertEquals(FileUploadService.class.getName(), upload.getComponent().getClassName());

        // While it uploads, another post is refused.
        click(fragment.btnCreatePost);
        sheet = dialogWith(R.id.btnSharePost);
        ((EditText) sheet.findViewById(R.id.edtPostText)).setText("Too soon");
        click(sheet.findViewById(R.id.btnSharePost));
        // While that upload has not run, a new post is refused with the wait alert.
        assertEquals(fragment.getString(R.string.wait_while_post_created),
                text(dialogWith(R.id.tvAlert).getWindow().getDecorView(), R.id.tvAlert));

        // Running the kept upload by hand with start id 1 completes the post.
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        until(() -> "With a picture".equals(fragment.postList.get(0).message));
        assertTrue(fragment.postList.get(0).media.endsWith(".jpg"));
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
        View top = row("With a picture").itemView;
        assertEquals(View.VISIBLE, top.findViewById(R.id.imvPost).getVisibility());
        // A picture row shows the image and hides the play icon.
        assertEquals(View.GONE, top.findViewById(R.id.imvPlay).getVisibility());

        // A picker open when the screen is made anew closes: its listener went with the old screen.
        click(fragment.btnCreatePost);
        click(dialogWith(R.id.btnSharePost).findViewById(R.id.layoutGallery));
        // recreate builds a new activity, so the field is replaced before the fragments are
        // checked.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(shown instanceof FilePickerDialogFragment);
        }
    }

    /** The media store as a gallery app sees it: videos/media/1 is 27 MB (over the limit), videos/media/2 a small clip, videos/media/3 has no row. */
    public static class Videos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The Uri's last segment names the cache file clip<n>.mp4. Only clip2 is written by
            // the test, so the others have length 0.
            File clip = new File(getContext().getCacheDir(), "clip" + uri.getLastPathSegment() + ".mp4");
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.DATA});
            if (!uri.getLastPathSegment().equals("3"))
                cursor.addRow(new Object[]{clip.getName(), uri.getLastPathSegment().equals("1") ? 27L << 20 : clip.length(), clip.getPath()});
            return cursor;
        }

        /**
         * Only query is used, so the other provider calls do nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private void pickVideo(Dialog sheet, int video) {
        ShadowActivity shadow = shadowOf(activity);
        pickOption(sheet, new Intent(Intent.ACTION_PICK).setType("video/*"), 0);
        Uri picked = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + video);
        // Answers the video pick with the store Uri for that number, then idles so the sheet
        // handles the result.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The width of the picture the sheet previews, 0 for none. */
    private static int previewWidth(Dialog sheet) {
        Drawable shown = ((ImageView) sheet.findViewById(R.id.imvMedia)).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0;
    }

    @Test
    public void postsAVideoUnderTheSizeLimitAndRefusesALargerOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under the media store's authority, so queries on the picked Uris reach
        // Videos.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "clip2.mp4"))) {
            // Four bytes, which keeps clip 2's reported size small and under the limit.
            out.write(new byte[]{0, 0, 0, 24});
        }
        // As on a device, a file that is no picture decodes to none, and a video gives its frames.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        for (int video = 2; video <= 3; video++) {
            // Frames of 320×180 exist only for videos 2 and 3.
            ShadowMediaMetadataRetriever.addFrame(app, Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + video), 1,
                    Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        }
        open();
        click(fragment.btnCreatePost);
        Dialog sheet = dialogWith(R.id.btnSharePost);
        // The larger clip is refused; one the store has no row for is taken, a frame of it shown.
        pickVideo(sheet, 1);
        pickVideo(sheet, 3);
        assertEquals(fragment.getString(R.string.size_limit_warning),
                text(dialogWith(R.id.tvAlert).getWindow().getDecorView(), R.id.tvAlert));
        // The 320-wide frame of video 3 is previewed at width 128.
        assertEquals(128, previewWidth(sheet));

        // Closed without posting, its clip stays out of the next sheet's post.
        click(sheet.findViewById(R.id.action_back_btn));
        click(fragment.btnCreatePost);
        sheet = dialogWith(R.id.btnSharePost);
        ((EditText) sheet.findViewById(R.id.edtPostText)).setText("Just words");
        click(sheet.findViewById(R.id.btnSharePost));
        // No upload started, so the closed sheet's video was dropped and the text went out alone.
        assertNull(shadowOf(app).getNextStartedService());
        until(() -> "Just words".equals(fragment.postList.get(0).message) && fragment.progressBar.getVisibility() == View.GONE);

        click(fragment.btnCreatePost);
        sheet = dialogWith(R.id.btnSharePost);
        pickVideo(sheet, 2);
        // Video 2 has a row under the limit and a frame, also previewed at width 128.
        assertEquals(128, previewWidth(sheet));
        ((EditText) sheet.findViewById(R.id.edtPostText)).setText("Our clip");
        click(sheet.findViewById(R.id.btnSharePost));
        // Runs the upload service that the post started.
        Robolectric.buildService(FileUploadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        until(() -> "Our clip".equals(fragment.postList.get(0).message));
        assertTrue(fragment.postList.get(0).media.endsWith("clip2.mp4"));
        // The media path keeps the clip's file name, and the row shows the play icon.
        assertEquals(View.VISIBLE, row("Our clip").itemView.findViewById(R.id.imvPlay).getVisibility());
    }

    @Test
    public void likesAndUnlikesFromTheRowTheCommentSheetAndTheViewer() throws Exception {
        // Seeded before open, so the post is in the first load.
        postWithMedia("Likeable picture", "likeable.png");
        open();
        AAH_CustomViewHolder holder = row("Likeable picture");
        click(holder.itemView.findViewById(R.id.likes_layout));
        // The row is looked up again each time because the list may rebind it.
        until(() -> "1".equals(text(row("Likeable picture").itemView, R.id.tvLikeCount)));

        click(row("Likeable picture").itemView.findViewById(R.id.comments_layout));
        Dialog sheet = dialogWith(R.id.ly_like);
        assertEquals(fragment.getString(R.string.you_like_it), text(sheet.getWindow().getDecorView(), R.id.header_text));
        click(sheet.findViewById(R.id.ly_like));
        // The sheet's like button unlikes the post, so likedByMe falls to 0 and the header asks to
        // be first.
        until(() -> fragment.postList.get(indexOf("Likeable picture")).likedByMe == 0);
        assertEquals(fragment.getString(R.string.be_first), text(sheet.getWindow().getDecorView(), R.id.header_text));

        click(row("Likeable picture").getAAH_ImageView());
        View viewer = dialogWith(R.id.lyLike_bt).getWindow().getDecorView();
        click(viewer.findViewById(R.id.lyLike_bt));
        // Liking in the image viewer sets the count to 1, shown both in the viewer and on the row.
        until(() -> fragment.postList.get(indexOf("Likeable picture")).noOfLikes == 1);
        assertEquals(fragment.getString(R.string.you_like_it), text(viewer, R.id.tvLikeCount));
        assertEquals("1", text(row("Likeable picture").itemView, R.id.tvLikeCount));
    }

    /** Exceptions that the event bus caught in a subscriber (it only logs them). */
    public static class SubscriberFailures {
        /**
         * Every exception reported to the bus while the collector is registered.
         */
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(SubscriberExceptionEvent event) {
            seen.add(event.throwable);
        }
    }

    @Test
    public void commentSheetLoadsTheCommentsAndAddsOne() throws Exception {
        SubscriberFailures failures = new SubscriberFailures();
        // Registered before open, so exceptions thrown by subscribers while the sheet loads or
        // sends are collected rather than only logged.
        EventBus.getDefault().register(failures);
        open();
        String post = "Who else is coming from Utrecht?";
        int before = (int) fragment.postList.get(indexOf(post)).noOfComments;
        assertTrue(before > 0);
        click(row(post).itemView.findViewById(R.id.comments_layout));
        Dialog sheet = dialogWith(R.id.listview);
        ListView comments = sheet.findViewById(R.id.listview);
        // Waits until the sheet's list holds exactly the post's comment count.
        until(() -> comments.getAdapter().getCount() == before);
        String time = text(comments.getAdapter().getView(0, null, comments), R.id.time);
        // Two-digit day, three lowercase month letters, then 12-hour time with am or pm, as in 05
        // nov · 7:05 pm.
        assertTrue(time, time.matches("\\d\\d [a-z]{3} · \\d{1,2}:\\d\\d [ap]m"));

        EditText input = sheet.findViewById(R.id.edt_comment);
        input.setText("See you there");
        click(sheet.findViewById(R.id.send_comment_layout));
        until(() -> comments.getAdapter().getCount() == before + 1);
        assertEquals("", input.getText().toString());
        // After sending, the list grows by one, the input is cleared, and the row's comment count
        // rises by one.
        assertEquals(String.valueOf(before + 1), text(row(post).itemView, R.id.tvCommentsCount));
        EventBus.getDefault().unregister(failures);
        // Compared as a string so a failure prints the caught exceptions.
        assertEquals("[]", failures.seen.toString());
    }

    @Test
    public void anImageOpensTheViewerAndAVideoThePlayer() throws Exception {
        long picture = postWithMedia("A picture", "picture.gif").timelineId; // a gif is a picture too
        // Two other guests like the picture, so it shows two likes.
        likeAs("ben.guest@example.com", picture);
        likeAs("chloe.guest@example.com", picture);
        postWithMedia("A clip", "clip.mp4");
        open();
        AAH_CustomViewHolder clip = row("A clip");
        assertEquals(View.VISIBLE, clip.itemView.findViewById(R.id.imvPlay).getVisibility());
        click(clip.getAAH_ImageView());
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Tapping a video row's image starts MediaPlayerActivity with the post's media path as the
        // url extra.
        assertEquals(fragment.postList.get(indexOf("A clip")).media, player.getStringExtra("url"));

        // A row that last showed a text-only post shows and opens its picture again.
        AAH_CustomViewHolder reused = row("A picture");
        list.getAdapter().bindViewHolder(reused, indexOf("Flights booked"));
        // Binding a text-only post and then the picture again into the same holder checks that the
        // image comes back.
        list.getAdapter().bindViewHolder(reused, indexOf("A picture"));
        assertEquals(View.VISIBLE, reused.getAAH_ImageView().getVisibility());
        String twoLikes = "2 " + fragment.getString(R.string.people_like_it);
        click(reused.itemView.findViewById(R.id.comments_layout));
        assertEquals(twoLikes, text(dialogWith(R.id.ly_like).getWindow().getDecorView(), R.id.header_text));
        // Dismissed so that the next dialogWith finds the viewer and not this sheet.
        dialogWith(R.id.ly_like).dismiss();

        click(reused.getAAH_ImageView());
        View viewer = dialogWith(R.id.lyLike_bt).getWindow().getDecorView();
        // The description sits two levels below the ImageOverlayView.
        assertTrue(viewer.findViewById(R.id.description).getParent().getParent() instanceof ImageOverlayView);
        assertEquals("A picture", text(viewer, R.id.description));
        assertEquals(twoLikes, text(viewer, R.id.tvLikeCount));
    }

    @Test
    public void thePostersHeaderOpensTheirProfile() throws Exception {
        open();
        click(row("Who else is coming from Utrecht?").itemView.findViewById(R.id.header));
        // The header of a post by the signed-in user opens MyProfileActivity.
        assertEquals(MyProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(row("Flights booked").itemView.findViewById(R.id.header));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        RequestProfileData params = profile.getParcelableExtra("profile_params");
        assertEquals(StubBackend.server().tokenFor("ben.guest@example.com"), params.userToken);
        // Another guest's header opens UserProfileActivity with a RequestProfileData extra holding
        // that guest's token and the current wedding token.
        assertEquals(AppSession.getInstance().getWeddingToken(), params.weddingToken);
    }
}
