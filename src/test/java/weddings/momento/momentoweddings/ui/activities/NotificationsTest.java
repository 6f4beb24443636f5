/*
 * Checks the inbox in NotificationsActivity and the push handling in
 * MomentoFirebaseMessagingService under Robolectric, signed in against the stub backend. The inbox
 * is a SectionedRecyclerViewAdapter with day sections. The helpers walk its sections in order to
 * turn a notification id into a position, then scroll that row into view before reading it.
 * tearDown destroys the started screens, turns notifications back on and clears the wedding data,
 * because one test switches notifications off. Pushes are delivered by starting the service with a
 * MESSAGING_EVENT intent whose string extras carry the payload.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import stubserver.StubServer;
import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.StubBackend;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.network.responsebeans.notifications.GeneralNotification;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.ui.adapters.NotificationSection;
import weddings.momento.momentoweddings.ui.messaging.MomentoFirebaseMessagingService;
import weddings.momento.momentoweddings.utils.PrefUtils;
import weddings.momento.momentoweddings.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weddings.momento.momentoweddings.ui.activities.TestScreens.waitFor;

/**
 * The inbox against the stub server (Emma and Liam's four notifications, three a page, n-101 read
 * by Anna) and pushes handed to the messaging service.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final TestScreens screens = new TestScreens();
    private Application app;
    /**
     * Set by open() or directly in a test, and read by every helper below.
     */
    private NotificationsActivity screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubBackend.server();
        StubBackend.signIn(app);
    }

    @After
    public void tearDown() {
        screens.destroyAll();
        PrefUtils.putNotificationEnabled(app, true);
        AppSession.getInstance().clearWeddingData();
    }

    private SectionedRecyclerViewAdapter open() throws Exception {
        screen = screens.start(NotificationsActivity.class);
        SectionedRecyclerViewAdapter adapter = (SectionedRecyclerViewAdapter) list().getAdapter();
        // Waits for all four items, which takes more than the first page.
        waitFor(() -> adapter.getItemCount() == 4);
        return adapter;
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.recyclerViewNotis);
    }

    private GeneralNotification item(int position) {
        // Walks the sections in map order and subtracts each size, counting items only. With
        // section sizes 2 and 2, position 3 skips the first section, becomes 1 and returns the
        // second section's second item.
        for (Section section : ((SectionedRecyclerViewAdapter) list().getAdapter()).getCopyOfSectionsMap().values()) {
            java.util.List<GeneralNotification> items = ((NotificationSection) section).notificationList;
            if (position < items.size()) return items.get(position);
            position -= items.size();
        }
        // Reached only when the position is past the last item.
        throw new AssertionError();
    }

    private int position(String notificationId) {
        // Loops until the id is found. An id that is not in the list ends in the AssertionError
        // from item().
        for (int i = 0; ; i++) if (notificationId.equals(item(i).notificationId)) return i;
    }

    private View row(String notificationId) {
        int position = position(notificationId);
        list().scrollToPosition(position);
        // Idles so the row scrolled to is bound before the holder lookup.
        ShadowLooper.idleMainLooper();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private static int background(View row) {
        // The cast requires the row's background to be a ColorDrawable.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void inboxGroupsByDayPagesRefreshesAndMarksUnread() throws Exception {
        SectionedRecyclerViewAdapter adapter = open();
        assertEquals(4, adapter.getCopyOfSectionsMap().size());
        // The newest notification comes first.
        assertEquals("n-104", item(0).notificationId);
        // Unread rows use notifbgColor, while n-101, already read, stays white.
        assertEquals(app.getColor(R.color.notifbgColor), background(row("n-104")));
        assertEquals(app.getColor(R.color.whiteColor), background(row("n-101")));

        screen.refreshItems();
        // After the refresh there are still four items in four sections, so reloading does not
        // duplicate rows.
        waitFor(() -> adapter.getItemCount() == 4 && adapter.getCopyOfSectionsMap().size() == 4);
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorInTheEmptyView() throws Exception {
        // With a refused token the load fails, and the empty view shows the error instead of the
        // list.
        AppSession.getInstance().getUserInfo().attendee_token = "not-a-token";
        screen = screens.start(NotificationsActivity.class);
        waitFor(() -> screen.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(StubServer.INVALID_TOKEN, text(screen.findViewById(R.id.empty_view), R.id.messageEmptyViewTxt));
    }

    @Test
    public void openingExpandsOrShowsTheEventAndMarksUnreadOnesRead() throws Exception {
        // Starts from two unread notifications.
        AppSharedPreferences.getInstance(app).updateNotificationCount(2);
        SectionedRecyclerViewAdapter adapter = open();
        // n-101 is already read, so tapping it only expands it and leaves the count at 2.
        row("n-101").findViewById(R.id.staticView).performClick();
        assertEquals(View.VISIBLE, row("n-101").findViewById(R.id.expandView).getVisibility());
        assertEquals(2, AppSharedPreferences.getInstance(app).getNotificationCount());

        // n-102 carries event 2, so tapping it opens that event and marks it read, which drops the
        // count to 1.
        row("n-102").findViewById(R.id.staticView).performClick();
        Intent event = shadowOf(app).getNextStartedActivity();
        assertEquals(EventInfoActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(2L, event.getLongExtra("EventId", 0));
        assertEquals(1, AppSharedPreferences.getInstance(app).getNotificationCount());
        // Awaits the MARK_READ_NOTIFICATION result posted on the event bus and checks that it
        // succeeded.
        assertTrue(StubBackend.<EventBusData>await(EventBusData.class, EventBusKeys.MARK_READ_NOTIFICATION).isStatus());

        screen.refreshItems();
        waitFor(() -> adapter.getItemCount() == 4);
        // After the reload the server reports n-102 as read, so its row is white.
        assertEquals(app.getColor(R.color.whiteColor), background(row("n-102")));
    }

    private View answer(int index) {
        // The answer buttons are children of answersView in order, so index 1 is the second
        // answer.
        return ((ViewGroup) row("n-103").findViewById(R.id.answersView)).getChildAt(index);
    }

    @Test
    public void pollAnswerShowsAtOnceIsStoredAndAFailureIsRolledBack() throws Exception {
        SectionedRecyclerViewAdapter adapter = open();
        row("n-103").findViewById(R.id.staticView).performClick();
        // The poll token is swapped for one the server does not know, so the answer fails. The
        // real token is kept to put back afterwards.
        GeneralNotification poll = item(position("n-103"));
        String token = poll.poll.pollToken;
        poll.poll.pollToken = "poll-withdrawn";
        answer(1).performClick();
        // The server's error appears in the empty view.
        waitFor(() -> "This poll does not exist".equals(text(screen.findViewById(R.id.empty_view), R.id.messageEmptyViewTxt)));
        // The error covers the rows on the screen's own background.
        assertEquals(app.getColor(R.color.whiteColor), background(screen.findViewById(R.id.empty_view)));
        // The answer is rolled back: nothing is selected and the answers are shown again.
        assertNull(poll.poll.selectedAnswer);
        assertEquals(View.VISIBLE, row("n-103").findViewById(R.id.answersView).getVisibility());

        poll.poll.pollToken = token;
        answer(1).performClick();
        // The chosen answer appears at once, with a leading space, before the request finishes.
        assertEquals(" Perfect", text(row("n-103"), R.id.tvAnswered));
        // Waits for the request to finish before reloading.
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        screen.refreshItems();
        waitFor(() -> adapter.getItemCount() == 4);
        row("n-103").findViewById(R.id.staticView).performClick();
        // After the reload, the stored answer shows as answered.
        assertEquals(View.VISIBLE, row("n-103").findViewById(R.id.viewAnswered).getVisibility());
        assertEquals(" Perfect", text(row("n-103"), R.id.tvAnswered));
    }

    private static void push(String... keysAndValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // The arguments must come in key and value pairs, and each pair becomes a string extra.
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        // create() followed by startCommand hands the intent to the service as a delivered push.
        Robolectric.buildService(MomentoFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pushesRaiseTheCountsNotifyAndJoinTheOpenInbox() throws Exception {
        AppSharedPreferences prefs = AppSharedPreferences.getInstance(app);
        // Starts from known counts: zero notifications and two unread messages.
        prefs.updateNotificationCount(0);
        prefs.updateMessageNotificationCount(2);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so that index 0 is this push's notification.
        manager.cancelAll();
        SectionedRecyclerViewAdapter adapter = open();

        // This push raises the count to 1 and posts a notification whose tap goes through
        // SplashActivity. It also adds a fifth section to the open inbox.
        push("type", "0", "message", "Dinner moved to 8", "title", "Emma & Liam", "notification_id", "n-900");
        assertEquals(1, prefs.getNotificationCount());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Dinner moved to 8", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Utils.NOTIFICATION_TYPE_NOTIFICATION, tap.getIntExtra(Utils.KEY_NOTIFICATION_TYPE, -1));
        assertEquals(5, adapter.getCopyOfSectionsMap().size());
        assertEquals("Dinner moved to 8", text(row("n-900"), R.id.tvCoupleMessage));

        PrefUtils.putNotificationEnabled(app, false);
        manager.cancelAll();
        // Notifications are disabled, yet this poll push still counts and joins the inbox. It
        // posts nothing.
        push("type", "1", "question", "Bus or boat?", "pollToken", "poll-ride", "answers", "[{\"id\":1,\"answer\":\"Boat\"}]",
                "notification_id", "n-901");
        assertEquals(2, prefs.getNotificationCount());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // The new poll comes first, in the same fifth section as the earlier push.
        assertEquals("n-901", item(0).notificationId);
        assertTrue(text(row("n-901"), R.id.tvNotificationMessage).endsWith(" \"Bus or boat?\""));
        assertEquals(5, adapter.getCopyOfSectionsMap().size());
        PrefUtils.putNotificationEnabled(app, true);

        // Tapping an event push's row opens the event whose id it carries.
        push("type", "2", "name", "Rehearsal dinner", "event_id", "2", "event_date", "10/06/2027", "notification_id", "n-902");
        assertEquals("Rehearsal dinner", text(row("n-902"), R.id.tvCoupleMessage));
        row("n-902").findViewById(R.id.staticView).performClick();
        assertEquals(2L, shadowOf(app).getNextStartedActivity().getLongExtra("EventId", 0));

        manager.cancelAll();
        // A type that is not a number is ignored: the count stays the same and nothing is posted.
        push("type", "poll?");
        assertEquals(2, prefs.getNotificationCount());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // A chat push raises the message count from 2 to 3 and shows the sender and the text.
        push("sendbird", "{\"message\":\"Hi Anna\",\"sender\":{\"name\":\"Ben Smit\"},\"unread_message_count\":1}");
        assertEquals(3, prefs.getMessageNotificationCount());
        shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hi Anna", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Ben Smit", shown.extras.getString(Notification.EXTRA_TITLE));

        // The main screen turns the shown chat notification into the unread count.
        screens.start(MainActivity.class);
        // Starting the main screen replaces the notification's text with the unread count, 3,
        // followed by the messages label.
        shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("3 " + app.getString(R.string.messages), shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
