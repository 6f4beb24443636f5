/*
 * Tests the Messages tab, the contact picker and the conversation screen against the in-process
 * SendBird chat back end. setUp signs the app in and builds each user's chat id as the wedding
 * token, an underscore, then that guest's attendee token. It also zeroes the stored unread count
 * and connects the chat client as the signed-in user before any screen starts. Tests seed channels
 * and messages through GroupChannel and ChatServer, start screens through TestScreens, and poll
 * with waitFor because chat calls answer asynchronously. tearDown destroys the screens, closes any
 * peer, disconnects and clears the wedding data, so each test begins with a fresh session.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.sendbird.android.ChatPeer;
import com.sendbird.android.ChatServer;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.StubBackend;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.data.SendBirdUserMeta;
import weddings.momento.momentoweddings.network.responsebeans.Attendee;
import weddings.momento.momentoweddings.ui.chat.ChatContainer;
import weddings.momento.momentoweddings.ui.database.DatabaseHandler;
import weddings.momento.momentoweddings.ui.dialogs.CreateGroupDialog;
import weddings.momento.momentoweddings.ui.dialogs.FilePickerDialogFragment;
import weddings.momento.momentoweddings.utils.PrefUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weddings.momento.momentoweddings.ui.activities.TestScreens.waitFor;

/** The Messages tab and conversations on the in-process chat back end, as Anna at Emma and Liam's wedding. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Starts the activities the tests use and destroys them all in tearDown.
     */
    private final TestScreens screens = new TestScreens();
    private Application app;
    /**
     * Chat ids for the signed-in user and two other seeded guests, built in setUp.
     */
    private String me, ben, chloe;
    /**
     * Second chat client that acts as `ben` and records what it receives. Only some tests set it,
     * and tearDown closes it when set.
     */
    private ChatPeer peer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubBackend.server();
        StubBackend.signIn(app);
        // Every channel member list and id comparison below relies on this
        // wedding-token-underscore-token form.
        me = StubBackend.WEDDING + "_" + StubBackend.token();
        ben = StubBackend.WEDDING + "_" + StubBackend.server().tokenFor("ben.guest@example.com");
        chloe = StubBackend.WEDDING + "_" + StubBackend.server().tokenFor("chloe.guest@example.com");
        // Starting from zero makes the counter checks absolute rather than relative.
        AppSharedPreferences.getInstance(app).updateMessageNotificationCount(0);
        // The connect callback is ignored; instead, waitFor polls until the client reports a
        // current user, so later channel calls run as a connected user.
        SendBird.connect(me, (user, e) -> { });
        waitFor(() -> SendBird.getCurrentUser() != null);
    }

    @After
    public void tearDown() {
        screens.destroyAll();
        // Null in tests that never create a peer.
        if (peer != null) peer.close();
        SendBird.disconnect(null);
        // Also resets the wedding token that one test replaces.
        AppSession.getInstance().clearWeddingData();
    }

    private MainActivity main() throws Exception {
        MainActivity activity = screens.start(MainActivity.class);
        // MainActivity makes its own chat connection, and the tab must not be used until that flag
        // turns true.
        waitFor(() -> activity.isSendBirdConnected);
        return activity;
    }

    private ListView openChatTab(MainActivity activity) {
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        // Index 1 of the bottom navigation is the chat tab. Its fragment's list is then looked up
        // inside the fragment's view.
        return activity.mChatFragment.getView().findViewById(R.id.listview_chats);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Builds a new row from the adapter each time, with no view to reuse, so the row always
        // shows the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static GroupChannel create(java.util.List<String> ids, boolean distinct, String name) throws Exception {
        // A one-element array lets the callback lambda hand the channel back out.
        GroupChannel[] made = new GroupChannel[1];
        GroupChannel.createChannelWithUserIds(ids, distinct, name, "", null, (channel, e) -> made[0] = channel);
        // A failed create leaves the slot null, so the wait is never satisfied and no null is
        // returned.
        waitFor(() -> made[0] != null);
        return made[0];
    }

    private File picture() throws Exception {
        // The fixed name "menu.jpg" is what the peer later sees for this upload.
        File file = new File(app.getCacheDir(), "menu.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        return file;
    }

    @Test
    public void chatTabListsChannelsLatestFirstAndResetsTheCounter() throws Exception {
        GroupChannel group = create(Arrays.asList(ben, chloe), false, "Brunch crew");
        boolean[] sent = {false};
        // Makes an attachment the group's last message; the wait passes only on a callback with no
        // error.
        group.sendFileMessage(picture(), "menu.jpg", "image/jpeg", (message, e) -> sent[0] = e == null);
        waitFor(() -> sent[0]);
        // Sent after the file, so this one-to-one channel holds the newest message and must sort
        // first.
        ChatServer.sendUserMessage(create(Collections.singletonList(ben), true, "").getUrl(), ben, "See you there");
        // A nonzero count that opening the chat tab must reset to 0.
        AppSharedPreferences.getInstance(app).updateMessageNotificationCount(3);

        ContactPickerActivity picker = screens.start(ContactPickerActivity.class); // fills the attendee cache
        // The list must grow past one entry because position 0 is a header row.
        waitFor(() -> ((ListView) picker.findViewById(R.id.listview)).getAdapter().getCount() > 1);
        ListView chats = openChatTab(main());
        // The list sorts latest first, so the test waits for `ben`'s chat to reach row 0 before
        // reading the rows.
        waitFor(() -> chats.getAdapter().getCount() >= 2 && "Ben Smit".equals(text(row(chats, 0), R.id.tvChatName)));
        assertEquals("See you there", text(row(chats, 0), R.id.tvNotificationMessage));
        // The dot shows on the chat whose last message came from another user. It is hidden on the
        // group, where the signed-in user sent the last message.
        assertEquals(View.VISIBLE, row(chats, 0).findViewById(R.id.vDot).getVisibility());
        assertEquals("Brunch crew", text(row(chats, 1), R.id.tvChatName));
        // An attachment preview appears as a fixed label, never the file name.
        assertEquals("attachment \uD83D\uDCCE", text(row(chats, 1), R.id.tvNotificationMessage));
        assertEquals(View.GONE, row(chats, 1).findViewById(R.id.vDot).getVisibility());
        // Opening the tab must have reset the counter set to 3 above.
        assertEquals(0, AppSharedPreferences.getInstance(app).getMessageNotificationCount());
    }

    @Test
    public void withoutChannelsTheTabShowsTheEmptyView() throws Exception {
        // Switches the session to a wedding token this test seeds no channels for; tearDown clears
        // it again.
        AppSession.getInstance().setWeddingToken("wed-sofia-noah");
        MainActivity activity = main();
        openChatTab(activity);
        View fragment = activity.mChatFragment.getView();
        // Polls until both the empty text and the empty view show, because the channel load
        // finishes asynchronously.
        waitFor(() -> app.getString(R.string.no_chat).equals(text(fragment, R.id.messageEmptyViewTxt))
                && fragment.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    /**
     * The request the tab made when it started the picker. It is used later to route the picker's
     * result back to the tab.
     */
    private ShadowActivity.IntentForResult pick;

    private ContactPickerActivity openPicker(MainActivity activity) throws Exception {
        openChatTab(activity);
        activity.mChatFragment.getView().findViewById(R.id.new_chat).performClick();
        // Keeps the for-result request, then takes the same start off the application's queue so
        // later reads only see newer starts.
        pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContactPickerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Starts the picker with the tab's own intent, so it runs as if the tab had launched it.
        ContactPickerActivity picker = screens.start(ContactPickerActivity.class, pick.intent);
        // More than one entry means attendees loaded past the header row.
        waitFor(() -> ((ListView) picker.findViewById(R.id.listview)).getAdapter().getCount() > 1);
        return picker;
    }

    private static int position(ListView people, String name) {
        // Starts at 1 to skip the header row, and fails with the searched name when no attendee
        // matches.
        for (int i = 1; i < people.getAdapter().getCount(); i++) {
            if (((Attendee) people.getAdapter().getItem(i)).attendeeName.equals(name)) return i;
        }
        throw new AssertionError(name);
    }

    /** Hands the picker's result to the chat tab and returns the conversation it opens. */
    private Intent deliver(MainActivity activity, ContactPickerActivity picker) throws Exception {
        // A valid pick must already have finished the picker.
        assertTrue(picker.isFinishing());
        // Returns the picker's result code and intent to MainActivity as the answer to the
        // captured request.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The chat screen only starts after asynchronous channel work, so the start is checked
        // with peek before it is taken off the queue.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        return chat;
    }

    @Test
    public void newChatWithAnAttendeeOpensTheirConversation() throws Exception {
        MainActivity activity = main();
        ContactPickerActivity picker = openPicker(activity);
        ListView people = picker.findViewById(R.id.listview);
        row(people, position(people, "Frank Vos")); // a guest who never signed in has no token yet
        int row = position(people, "Ben Smit");
        // Clicking a single attendee outside group mode finishes the picker with that person as
        // the result.
        people.performItemClick(row(people, row), row, row);
        Intent chat = deliver(activity, picker);
        assertEquals("Ben Smit", chat.getStringExtra(ChatActivity.CHANNEL_NAME_KEY));
        assertFalse(chat.getBooleanExtra(ChatActivity.IS_GROUP_CHAT_KEY, true));
        // Creating the distinct one-to-one channel again must give the URL the chat intent
        // carries, so the tab reused that channel.
        assertEquals(create(Collections.singletonList(ben), true, "").getUrl(), chat.getStringExtra(ChatActivity.CHANNEL_URL_KEY));

        ChatActivity screen = screens.start(ChatActivity.class, chat);
        assertEquals("Ben Smit", text(screen.getWindow().getDecorView(), R.id.tvChannelName));
        // Tapping the channel image opens the other user's profile. The extra is their bare
        // attendee token, without the wedding prefix.
        screen.findViewById(R.id.channelImg).performClick();
        ShadowLooper.idleMainLooper(); // lets Butter Knife's debounce take clicks again
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(StubBackend.server().tokenFor("ben.guest@example.com"), profile.getStringExtra(UserProfileActivity.EXTRA_USER_ID_KEY));
    }

    @Test
    public void newGroupNeedsTwoMembersAndANameThenOpens() throws Exception {
        MainActivity activity = main();
        ContactPickerActivity picker = openPicker(activity);
        ListView people = picker.findViewById(R.id.listview);
        View header = row(people, 0);
        // Clicking the header row switches the picker into multi-select with checkboxes.
        header.performClick();
        ((CheckBox) row(people, position(people, "Ben Smit")).findViewById(R.id.checkBoxSelection)).performClick();
        // With one member picked, Done is refused with a toast and no dialog opens.
        header.findViewById(R.id.iBtDone).performClick();
        assertEquals("Selected at least 2 contacts", ShadowToast.getTextOfLatestToast());
        ((CheckBox) row(people, position(people, "Chloe Dubois")).findViewById(R.id.checkBoxSelection)).performClick();
        header.findViewById(R.id.iBtDone).performClick();
        // The name dialog is added as a fragment asynchronously, so the test polls the fragment
        // manager for it.
        waitFor(() -> picker.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CreateGroupDialog));
        View dialog = picker.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CreateGroupDialog).findFirst().get().getView();
        View create = dialog.findViewById(R.id.btnAlertStart);
        assertTrue(create.getWidth() >= create.getMinimumWidth()); // the dialog is wide enough for both buttons

        // An empty group name puts an error on the field and keeps the picker open.
        dialog.findViewById(R.id.btnAlertStart).performClick();
        assertNotNull(((EditText) dialog.findViewById(R.id.edtGroupName)).getError());
        assertFalse(picker.isFinishing());
        ((EditText) dialog.findViewById(R.id.edtGroupName)).setText("Trip");
        dialog.findViewById(R.id.btnAlertStart).performClick();
        // The picker's result carries the chosen members as metadata.
        ArrayList<SendBirdUserMeta> members = shadowOf(picker).getResultIntent().getParcelableArrayListExtra(ContactPickerActivity.EXTRA_META_DATA);
        assertTrue(members.stream().anyMatch(m -> m.userId.equals(me))); // the group lists its creator too

        Intent chat = deliver(activity, picker);
        assertTrue(chat.getBooleanExtra(ChatActivity.IS_GROUP_CHAT_KEY, false));
        ChatActivity screen = screens.start(ChatActivity.class, chat);
        View top = screen.getWindow().getDecorView();
        assertEquals("Trip", text(top, R.id.tvChannelName));
        // Three members are counted: the two picked guests plus the creator.
        waitFor(() -> ("3 " + app.getString(R.string.members)).equals(text(top, R.id.tvChannelSubtitle)));
    }

    @Test
    public void rowsShowLocalTimesNoTimeWithoutMessagesAndOpenWithTheMemberCount() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Forces a fixed non-UTC default zone, so a row time shows only if converted to local
        // time. The finally block restores the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // A channel that never gets a message; its row must show no time.
            create(Collections.singletonList(ben), false, "Ushers");
            GroupChannel gifts = create(Arrays.asList(ben, chloe), false, "Gifts");
            ChatServer.sendUserMessage(gifts.getUrl(), ben, "Who buys the vase?");
            ListView chats = openChatTab(main());
            waitFor(() -> chats.getAdapter().getCount() >= 2 && "Gifts".equals(text(row(chats, 0), R.id.tvChatName)));
            long sent = ((ChatContainer) chats.getAdapter().getItem(0)).lastMessage.getCreatedAt();
            // Uses the same 24-hour or 12-hour pattern the device setting picks and lower-cases
            // it. In 12-hour mode a time becomes, for example, "9:05 pm".
            String local = new SimpleDateFormat(PrefUtils.isTime24hFormat(app) ? "H:mm" : "h:mm a").format(sent).toLowerCase();
            // Kept so it can be handed back as a recycled view below.
            View recycled = row(chats, 0);
            assertEquals(local, text(recycled, R.id.txDate));

            int ushers = 1;
            while (!"Ushers".equals(text(row(chats, ushers), R.id.tvChatName))) ushers++;
            // Rebinding the recycled row, which showed a time, to the message-less channel must
            // blank the time instead of keeping the old text.
            assertEquals("", text(chats.getAdapter().getView(ushers, recycled, chats), R.id.txDate));
            // Clears earlier starts, so the next read is the chat this click opens.
            shadowOf(app).clearNextStartedActivities();
            chats.performItemClick(row(chats, ushers), ushers, ushers);
            // The non-distinct one-to-one channel has two members, the signed-in user and `ben`,
            // and the row click passes that count on as the subtitle.
            assertEquals("2 " + app.getString(R.string.members), shadowOf(app).getNextStartedActivity().getStringExtra(ChatActivity.CHANNEL_SUBTITLE_KEY));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void answersThatComeAfterTheUserLeftTheChatTabAreDropped() throws Exception {
        // Built directly, not through TestScreens, so the test can drive pause, resume and destroy
        // itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity activity = controller.get();
            waitFor(() -> activity.isSendBirdConnected);
            ContactPickerActivity picker = openPicker(activity);
            ListView people = picker.findViewById(R.id.listview);
            int row = position(people, "Ben Smit");
            people.performItemClick(row(people, row), row, row);
            controller.pause();
            // The picker's result reaches the activity while it is paused.
            shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            controller.resume(); // the new chat and the list load; the user leaves before they come
            // Destroys the activity before the asynchronous answers can arrive.
            controller.pause().stop().destroy();
            // The sleep and looper idle give any late answers time to run. None of them may start
            // a chat screen.
            Thread.sleep(300);
            shadowOf(getMainLooper()).idle();
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Destroys the activity when an assertion failed before the destroy call above.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    @Test
    public void aChatIdWithNoStoredRowFindsNoChat() {
        // Looking up an id under which no row was stored must return null.
        assertNull(new DatabaseHandler(app).getChatById(404));
    }

    private ChatActivity openConversation(GroupChannel channel) {
        // Opens the conversation directly with the channel URL, a display name and `ben`'s chat
        // id, without going through the tab.
        Intent intent = new Intent(app, ChatActivity.class)
                .putExtra(ChatActivity.CHANNEL_URL_KEY, channel.getUrl())
                .putExtra(ChatActivity.CHANNEL_NAME_KEY, "Ben Smit")
                .putExtra("id", ben);
        return screens.start(ChatActivity.class, intent);
    }

    private static View lastRow(ChatActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rvMessages);
        // An empty list gives -1 here, which returns null without looking up a holder.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // Idles after scrolling so the last row is laid out and has a holder; a holder that is
        // still missing also yields null.
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = last < 0 ? null : list.findViewHolderForAdapterPosition(last);
        return holder == null ? null : holder.itemView;
    }

    private static String lastMessage(ChatActivity screen) {
        View row = lastRow(screen);
        // Null when there is no row yet, which keeps waitFor conditions false instead of throwing.
        return row == null ? null : text(row, R.id.tvMessage);
    }

    @Test
    public void conversationShowsHistorySendsReceivesAndAttachesAnImage() throws Exception {
        GroupChannel channel = create(Collections.singletonList(ben), true, "");
        // The message is sent before the screen opens, so it can only appear through the screen's
        // history load.
        ChatServer.sendUserMessage(channel.getUrl(), ben, "Did you book the train?");
        // Connects after the history is seeded, so the peer records only later traffic.
        peer = new ChatPeer(ben);
        ChatActivity screen = openConversation(channel);
        waitFor(() -> "Did you book the train?".equals(lastMessage(screen)));

        ((EditText) screen.findViewById(R.id.edtMessage)).setText("Yes, the 9:15");
        screen.findViewById(R.id.btnSend).performClick();
        // Waits until the peer has received the text and the screen also shows it as the last row.
        waitFor(() -> peer.received.contains("Yes, the 9:15") && "Yes, the 9:15".equals(lastMessage(screen)));
        peer.send(channel.getUrl(), "Great, see you");
        waitFor(() -> "Great, see you".equals(lastMessage(screen)));

        screen.findViewById(R.id.attach_layout).performClick();
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FilePickerDialogFragment));
        // Passes the gallery result straight in, as if the picker had returned this file's Uri.
        screen.onActivityResult(FilePickerDialogFragment.SRC_GALLERY, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        waitFor(() -> peer.received.contains("menu.jpg") && lastRow(screen) != null
                && lastRow(screen).findViewById(R.id.imgFile).getVisibility() == View.VISIBLE);
        lastRow(screen).findViewById(R.id.imgFile).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is told the attachment's type through the "type" extra.
        assertEquals("image/jpeg", viewer.getStringExtra("type"));

        // A camera shot comes back with no Intent: the picture it wrote to the picker's output Uri is sent.
        FilePickerDialogFragment picker = (FilePickerDialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FilePickerDialogFragment).findFirst().get();
        picker.getView().findViewById(R.id.btnCamera).performClick();
        // The picker's output Uri is looked up through the content resolver to find the file path
        // behind it.
        Uri shot = picker.getImageUri();
        File written;
        try (Cursor row = app.getContentResolver().query(shot, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            written = new File(row.moveToFirst() ? row.getString(0) : null);
        }
        // The folder behind the Uri may not exist yet, so it is created before writing.
        written.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(written)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 4});
        }
        // Remembers the peer's count so the wait checks for exactly one new item, with a name
        // ending in ".jpg".
        int sent = peer.received.size();
        screen.onActivityResult(FilePickerDialogFragment.SRC_CAMERA, Activity.RESULT_OK, null);
        waitFor(() -> peer.received.size() == sent + 1 && peer.received.get(sent).endsWith(".jpg"));
    }

    @Test
    public void messageElsewhereRaisesTheCounterAndNotifiesButNotForTheOpenConversation() throws Exception {
        // Starts MainActivity so its incoming-message handling is active.
        main();
        GroupChannel channel = create(Collections.singletonList(ben), true, "");
        peer = new ChatPeer(ben);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starts from no notifications, so the first one read below is the new one.
        manager.cancelAll();
        peer.send(channel.getUrl(), "Are you coming?");
        // A message in a channel that is not open must raise the stored count from 0 to 1.
        waitFor(() -> AppSharedPreferences.getInstance(app).getMessageNotificationCount() == 1);
        // "android.text" is the notification's main text extra, which must equal the message.
        assertEquals("Are you coming?", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text"));

        manager.cancelAll();
        ChatActivity screen = openConversation(channel);
        peer.send(channel.getUrl(), "Now?");
        waitFor(() -> "Now?".equals(lastMessage(screen)));
        // While the conversation is open, a new message shows on screen but leaves the count at 1
        // and posts no notification.
        assertEquals(1, AppSharedPreferences.getInstance(app).getMessageNotificationCount());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
