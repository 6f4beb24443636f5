/*
 * Exercises MainActivity, and the screens it opens, under Robolectric while signed in against the
 * stub backend. A TestScreens instance starts the activities, and tearDown destroys them all and
 * clears the session's wedding data, so one test's wedding choice does not carry into the next.
 * Started activities are checked by taking the next intent recorded on the application's shadow
 * and resolving its component to a class. The home-list tests wait for the five rows and scroll
 * each row into view before reading it. Some tests change the session token or the network state
 * to drive the failure paths.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.sendbird.android.SendBird;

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
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.StubBackend;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.network.responsebeans.HomeItem;
import weddings.momento.momentoweddings.network.responsebeans.WeddingBean;
import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLinePostAdminUser;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.ui.adapters.HomeRecyclerAdapter;
import weddings.momento.momentoweddings.utils.PrefUtils;
import weddings.momento.momentoweddings.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weddings.momento.momentoweddings.ui.activities.TestScreens.waitFor;

/** The main screen against the stub server, signed in as StubBackend.EMAIL at Emma and Liam's wedding. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * tearDown calls destroyAll on this after each test.
     */
    private final TestScreens screens = new TestScreens();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubBackend.server();
        StubBackend.signIn(app);
    }

    @After
    public void tearDown() {
        screens.destroyAll();
        // Undoes the setCurrentWedding calls that tests such as the registry one make.
        AppSession.getInstance().clearWeddingData();
    }

    private Class<?> nextStarted() {
        // Each call removes one recorded intent, so back-to-back asserts check back-to-back
        // starts. Null means nothing was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Resolves the component's class name, and a missing class becomes a test failure
            // instead of a checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private RecyclerView homeList(MainActivity activity) throws InterruptedException {
        RecyclerView list = activity.mWeddingNowFragment.getView().findViewById(R.id.recyclerView);
        // Five rows: two head rows and the three server items checked below.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds only rows near the viewport. The row is therefore scrolled to and
        // the looper idled so it is laid out before its holder is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void bottomBarSwitchesTabsAndBackClosesTheDrawerFirst() {
        MainActivity activity = screens.start(MainActivity.class);
        AHBottomNavigation bar = activity.findViewById(R.id.bottom_navigation);

        // Tab 3 colours the status bar bgLightColor, and going back to tab 0 restores
        // purpleDarkColor.
        bar.setCurrentItem(3);
        assertEquals(3, activity.getCurrentTabIndex());
        assertEquals(app.getColor(R.color.bgLightColor), activity.getWindow().getStatusBarColor());
        bar.setCurrentItem(0);
        assertEquals(0, activity.getCurrentTabIndex());
        assertEquals(app.getColor(R.color.purpleDarkColor), activity.getWindow().getStatusBarColor());

        // Opening without animation puts the drawer straight into the open state.
        activity.drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, the first back press closes it instead of finishing the activity.
        activity.onBackPressed();
        // Robolectric draws no frames, so the closing slide is run frame by frame here.
        for (int frame = 0; frame < 60; frame++) {
            // Sixty 16 ms steps move the clock on by 960 ms, and computeScroll advances the
            // drawer's scroller at each step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawer.computeScroll();
        }
        assertFalse(activity.drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // With the drawer shut, the next back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationBundleOpensNotifications() {
        Bundle bundle = new Bundle();
        bundle.putInt(Utils.KEY_NOTIFICATION_TYPE, Utils.NOTIFICATION_TYPE_NOTIFICATION);
        // The bundle is set on the session before start, so MainActivity finds it when it is
        // created.
        AppSession.getInstance().setNotificationBundle(bundle);
        screens.start(MainActivity.class);
        assertEquals(NotificationsActivity.class, nextStarted());
        // The bundle is cleared once handled.
        assertNull(AppSession.getInstance().getNotificationBundle());
    }

    @Test
    public void drawerShowsTheCoupleAndOpensEachPlace() {
        // A stored count of 3 becomes the drawer badge's text.
        AppSharedPreferences.getInstance(app).updateNotificationCount(3);
        MainActivity activity = screens.start(MainActivity.class);
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Liam & Emma", ((TextView) header.findViewById(R.id.wedding_name)).getText().toString());
        assertEquals("3", ((TextView) header.findViewById(R.id.tvDrawerNotification)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.layoutDrawerNotification).getVisibility());
        // The white count sits on the accent badge, not on white.
        assertEquals(app.getColor(R.color.colorAccent), ((GradientDrawable) header.findViewById(R.id.layoutDrawerNotification).getBackground()).getColor().getDefaultColor());

        // Each tap is followed by one nextStarted call, which takes exactly the start that tap
        // caused.
        header.findViewById(R.id.friendProfilePicture).performClick();
        assertEquals(MyProfileActivity.class, nextStarted());
        header.findViewById(R.id.rlNotifications).performClick();
        assertEquals(NotificationsActivity.class, nextStarted());
        activity.findViewById(R.id.request_info).performClick();
        assertEquals(RequestInfoActivity.class, nextStarted());
        // Four rows appear while the current wedding has a registry.
        clickRows(activity, OurStoryActivity.class, RegistryActivity.class, ChecklistActivity.class, SettingsActivity.class);
    }

    @Test
    public void withoutRegistryTheRowsStillOpenWhatTheyName() {
        // Stepping through every other wedding leaves the last one current, and going by the
        // expected rows it has no registry row.
        for (WeddingBean wedding : AppSession.getInstance().getOtherWeddingList()) {
            AppSession.getInstance().setCurrentWedding(wedding);
            AppSession.getInstance().setWeddingToken(wedding.weddingToken);
        }
        MainActivity activity = screens.start(MainActivity.class);
        // Three rows: the registry entry is gone and the others still open their own screens.
        clickRows(activity, OurStoryActivity.class, ChecklistActivity.class, SettingsActivity.class);
    }

    private void clickRows(MainActivity activity, Class<?>... places) {
        ListView rows = activity.findViewById(R.id.items_list);
        // The row count must match, so an extra or missing row fails before any click.
        assertEquals(places.length, rows.getAdapter().getCount());
        for (int i = 0; i < places.length; i++) {
            // performItemClick needs a view, so a freshly inflated row from getView stands in for
            // the one on screen. The position is passed as both the position and the id.
            rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            assertEquals(places[i], nextStarted());
        }
    }

    @Test
    public void choosingAnotherWeddingSavesItAndReloadsThroughTheSplash() {
        MainActivity activity = screens.start(MainActivity.class);
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        header.findViewById(R.id.menu_dropdown).performClick();
        // The dropdown shows the layout holding the other weddings.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wedding_list_layout).getVisibility());
        ListView weddings = activity.findViewById(R.id.wedding_list);
        View first = weddings.getAdapter().getView(0, null, weddings);
        assertEquals("Noah & Sofia", ((TextView) first.findViewById(R.id.wedding_name)).getText().toString());

        weddings.performItemClick(first, 0, 0);
        // Idling lets the posted switch work run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen wedding's token is saved as the default, the current wedding is cleared and
        // the chat connection is closed before the splash screen is started.
        assertEquals("wed-sofia-noah", AppSharedPreferences.getInstance(app).getWeddingDefaultToken());
        assertNull(AppSession.getInstance().getCurrentWedding());
        assertEquals(SendBird.ConnectionState.CLOSED, SendBird.getConnectionState());
        assertEquals(SplashActivity.class, nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShowsLogoStepsAndServerItemsAndOpensThem() throws Exception {
        MainActivity activity = screens.start(MainActivity.class);
        RecyclerView list = homeList(activity);
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) types[i] = list.getAdapter().getItemViewType(i);
        // The types are compared as one string, so a mismatch shows all five.
        assertEquals("[3, 4, 0, 1, 2]", java.util.Arrays.toString(types));
        String postTime = ((TextView) row(list, 3).findViewById(R.id.card_title)).getText().toString();
        // Row 3's title ends with a middle dot and a 12-hour time such as "7:05 pm". Only that
        // ending is fixed.
        assertTrue(postTime, postTime.matches(".* · \\d{1,2}:\\d\\d [ap]m"));
        assertEquals("The dress code is garden party",
                ((TextView) row(list, 4).findViewById(R.id.tvCoupleMessage)).getText().toString());

        row(list, 2).findViewById(R.id.card_container).performClick();
        Intent event = shadowOf(app).getNextStartedActivity();
        assertEquals(EventInfoActivity.class, classOf(event));
        // Row 2 is event 1, and its card passes the id as a long extra.
        assertEquals(1L, event.getLongExtra("EventId", 0));

        RecyclerView steps = row(list, 1).findViewById(R.id.recyclerView);
        // Six steps appear here. The refresh test sees five after calling profileUpdated.
        assertEquals(6, steps.getAdapter().getItemCount());
        // row() also works on the inner steps list, scrolling it so the step is bound.
        row(steps, 0).performClick();
        assertEquals(MyProfileActivity.class, nextStarted());
        row(steps, 3).performClick();
        // Step 3 switches the bottom bar to tab 2 instead of starting an activity.
        assertEquals(2, activity.getCurrentTabIndex());

        // The rows again: an event without a place and a couple's post without a user poster.
        HomeItem brunch = new HomeItem();
        // This item sets only eventId and leaves the type at its default.
        brunch.eventId = 7;
        HomeItem couplePost = new HomeItem();
        couplePost.type = HomeRecyclerAdapter.TIME_LINE_ITEM;
        couplePost.adminPosted = new TimeLinePostAdminUser();
        couplePost.adminPosted.groomName = "Liam";
        couplePost.adminPosted.brideName = "Emma";
        ((HomeRecyclerAdapter) list.getAdapter()).setData(new ArrayList<>(Arrays.asList(brunch, couplePost)));
        // setData above replaces the rows directly, with no server call. With no user poster, the
        // couple's names from adminPosted fill the name field.
        assertEquals("Liam & Emma", ((TextView) row(list, 1).findViewById(R.id.event_name)).getText().toString());
        // An event with no place shows an empty location and hides both the attendance and the
        // state layouts.
        assertEquals("", ((TextView) row(list, 0).findViewById(R.id.location_title_txt)).getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.attendingLy).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.lyState).getVisibility());
        row(list, 0).findViewById(R.id.card_container).performClick();
        // Tapping that card starts nothing.
        assertNull(nextStarted());
    }

    /** The guest list's answer, and exceptions that the event bus caught in a subscriber (it only logs them). */
    public static class GuestListWatch {
        /**
         * Filled by the subscriber callbacks; the test reads it only after unregistering.
         */
        final List<Throwable> failures = new ArrayList<>();
        boolean answered;

        @Subscribe
        public void onEvent(EventBusData data) {
            // Becomes true on the first ATTENDEE_LIST result, failed or not, and stays true
            // because of the or-assignment.
            answered |= data.getResponseCode() == EventBusKeys.ATTENDEE_LIST;
        }

        @Subscribe
        public void onEvent(SubscriberExceptionEvent event) {
            // Keeps the throwable so the test can fail with it instead of losing it to a log line.
            failures.add(event.throwable);
        }
    }

    @Test
    public void aRefusedGuestListBeforeTheGuestIsKnownLeavesTheChatProfile() throws Exception {
        MainActivity activity = screens.start(MainActivity.class);
        // Waits for the chat connection flag before the session is changed.
        waitFor(() -> activity.isSendBirdConnected);
        // With no attendee and a refused token, the guest list request fails before the guest is
        // known.
        AppSession.getInstance().setUserAsAttendee(null);
        AppSession.getInstance().getUserInfo().attendee_token = "not-a-token";
        GuestListWatch watch = new GuestListWatch();
        EventBus.getDefault().register(watch);
        // Opening the contact picker sends the guest list request that the watcher waits on.
        screens.start(ContactPickerActivity.class);
        waitFor(() -> watch.answered);
        EventBus.getDefault().unregister(watch);
        // Any subscriber exception is printed in the failure message.
        assertTrue(watch.failures.toString(), watch.failures.isEmpty());
    }

    @Test
    public void pullToRefreshReloadsWithoutFinishedSteps() throws Exception {
        MainActivity activity = screens.start(MainActivity.class);
        RecyclerView list = homeList(activity);
        // Marks the profile as updated, so the reloaded steps list drops one step.
        PrefUtils.profileUpdated(app);
        SwipeRefreshLayout swipe = activity.mWeddingNowFragment.getView().findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) stands in for the pull, so the wait below sees the spinner stop.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(5, list.getAdapter().getItemCount());
        RecyclerView steps = row(list, 1).findViewById(R.id.recyclerView);
        // Five steps now, where the first load had six.
        assertEquals(5, steps.getAdapter().getItemCount());

        // A refused reload shows the head rows again; offline the spinner stops at once.
        AppSession.getInstance().getUserInfo().attendee_token = "not-a-token";
        // The refused reload runs the same way as the successful one.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
        // Two children means only the two head rows are laid out.
        assertEquals(2, list.getChildCount());
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline refresh.
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        network.setActiveNetworkInfo(null);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Restored right after the refresh call, before the assertion.
        network.setActiveNetworkInfo(online);
        // There is no wait here, because offline the refresh stops the spinner within the
        // onRefresh call.
        assertFalse(swipe.isRefreshing());
    }
}
