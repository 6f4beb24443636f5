/*
 * Drives EventInfoActivity under Robolectric against the stub backend by opening an event through
 * the "EventId" long extra. The tests check what the screen renders, how attendance answers are
 * sent and reported, and how failures show up. setUp signs in before each test, and each test
 * builds its own controller, which tearDown later idles and destroys. Besides the server
 * responses, some steps post EventBus results directly to feed the activity a forecast or an empty
 * hotel list. Two tests replace the session's attendee token so that requests are refused.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.StubServer;
import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.StubBackend;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.responsebeans.ForecastResponseBean;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.EventBusListData;
import weddings.momento.momentoweddings.ui.dialogs.SingleButtonAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weddings.momento.momentoweddings.StubBackend.until;

/**
 * Event details against the stub server: event 1 (Welcome dinner, Amsterdam, Anna at Table 2)
 * and event 3 for the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class EventInfoActivityTest {

    /**
     * Every test must assign this before tearDown runs, because tearDown pauses, stops and
     * destroys it without a null check.
     */
    private ActivityController<EventInfoActivity> controller;
    private EventInfoActivity activity;

    @Before
    public void setUp() {
        // Runs before each test, so every activity built afterwards finds a signed-in session on
        // the stub server.
        StubBackend.server();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Lets the binding's click debouncer enable clicks again.
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the rest of the lifecycle so the next test starts from a new activity.
        controller.pause().stop().destroy();
    }

    private void open(long eventId) throws Exception {
        // The id is stored as a long, so open(1) widens the int literal and matches the 1L read
        // elsewhere.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventInfoActivity.class).putExtra("EventId", eventId);
        // setup() runs create, start, resume and visible, so the views exist but the server data
        // has not arrived yet.
        controller = Robolectric.buildActivity(EventInfoActivity.class, intent).setup();
        activity = controller.get();
        // Waits for both the forecast view and a first hotel row, because forecast and hotels
        // arrive as separate event-bus results. Asserting any earlier would race the loads.
        until(() -> visible(R.id.viewForcast) && hotels().getAdapter().getItemCount() > 0);
    }

    /**
     * findViewById returns null for an id outside the layout, so this throws rather than returning
     * false.
     */
    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        // Casts without a check, so the id must name a TextView or one of its subclasses.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView hotels() {
        return activity.findViewById(R.id.rVaccomodation);
    }

    @Test
    public void showsDetailsWeatherAndHotels() throws Exception {
        open(1);
        assertEquals("Welcome dinner", text(R.id.title_bar_text));
        // This field holds only the day of the month, not the full date.
        assertEquals("19", text(R.id.tvEventDay));
        // Joins the time, the city and the invitee count with middle dots.
        assertEquals("7:00 pm · Amsterdam · 5 people invited", text(R.id.location_txt));
        assertEquals("De Kas, Kamerlingh Onneslaan 3, Amsterdam", text(R.id.tvEventLocation));
        assertEquals("A relaxed dinner for everyone who arrives early.", text(R.id.tvEventMessage));
        assertEquals("Table 2", text(R.id.tablename));
        // The table layout is shown because the signed-in guest has a table assigned.
        assertTrue(visible(R.id.table_ly));
        ListView agenda = activity.findViewById(R.id.agenda);
        assertEquals(2, agenda.getAdapter().getCount());
        // The last entry has nothing to end it: no minutes, also on a recycled row view that had some.
        View recycled = agenda.getAdapter().getView(0, null, agenda);
        // A null convertView makes the adapter inflate a new row, and the first entry has a
        // duration.
        assertEquals("60 minutes", ((TextView) recycled.findViewById(R.id.duration)).getText().toString());
        assertEquals("", ((TextView) agenda.getAdapter().getView(1, recycled, agenda).findViewById(R.id.duration)).getText().toString());
        // The temperature comes from the stub's forecast, so only the city suffix is fixed. The
        // message argument prints the actual text if this fails.
        assertTrue(text(R.id.degree_txt), text(R.id.degree_txt).endsWith(" in Amsterdam"));
        assertTrue(visible(R.id.tvForcastHeader));
        // A dry day's forecast has no precipitation type.
        EventBus.getDefault().post(new EventBusData<>(true, EventBusKeys.WEATHER_FORECAST, "", new Gson().fromJson("{\"daily\": {\"data\": [{\"icon\": \"clear-day\","
                + " \"temperatureMin\": 60, \"temperatureMax\": 70, \"humidity\": 0.5}]}}", ForecastResponseBean.class)));
        // The text is checked right after the post with no wait, so this relies on the subscriber
        // being called on the posting thread.
        assertEquals("", text(R.id.state_txt));
        // The three hotels within 30 km of the place, nearest first.
        assertEquals(3, hotels().getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, but
        // position 0 is on screen once the load is done.
        assertEquals("Hotel Arena", ((TextView) hotels().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvHotelName)).getText().toString());

        // No hotels for the dates: the section goes.
        EventBus.getDefault().post(new EventBusListData<>(true, EventBusKeys.AVAILABLE_HOTELS, "", new ArrayList<>()));
        // An empty AVAILABLE_HOTELS list hides the whole accommodation layout, not just the list.
        assertEquals(View.GONE, activity.findViewById(R.id.lyAccomodation).getVisibility());
    }

    @Test
    public void answersAndReportsTheChange() throws Exception {
        open(3);
        // Option 1 opens a dialog sheet, and getLatestDialog returns it.
        activity.findViewById(R.id.lyOption1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // One tap on plus gives one companion, which shows up as "(+1)" in the label.
        sheet.findViewById(R.id.companions_plus).performClick();
        sheet.findViewById(R.id.submit).performClick();
        // Waits for the server round trip, after which the label carries the companion count.
        until(() -> text(R.id.txtOption1).equals("Attending (+1)"));
        // RESULT_OK is how the activity tells its caller that the answer changed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        activity.findViewById(R.id.lyOption2).performClick();
        int accent = activity.getResources().getColor(R.color.colorAccent);
        // The chosen option is marked by the accent text colour, so the wait watches that colour.
        until(() -> ((TextView) activity.findViewById(R.id.txtOption2)).getCurrentTextColor() == accent);
        // Option 1 goes back to the plain label with no companion count.
        assertEquals(activity.getString(R.string.attending), text(R.id.txtOption1));
        // Not attending keeps no companions: the sheet starts again at 0.
        activity.findViewById(R.id.lyOption1).performClick();
        // getLatestDialog now returns the newly opened sheet, not the one used for the first
        // answer.
        assertEquals("0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.number_companions)).getText().toString());
    }

    @Test
    public void failedAnswerShowsTheAlert() throws Exception {
        open(3);
        // The server rejects this token, so the answer request fails.
        AppSession.getInstance().getUserInfo().attendee_token = "not-a-token";
        activity.findViewById(R.id.lyOption2).performClick();
        // The alert is a fragment, so the wait scans the support fragment manager rather than the
        // dialogs.
        until(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SingleButtonAlert));
        SingleButtonAlert alert = (SingleButtonAlert) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SingleButtonAlert).findFirst().get();
        // The alert shows the server's error message word for word.
        assertEquals(StubServer.INVALID_TOKEN, ((TextView) alert.getView().findViewById(R.id.tvAlert)).getText().toString());
    }

    @Test
    public void failedDetailsLeaveTheTapsIdle() throws Exception {
        // The token is replaced before the activity is built, so the details load itself fails.
        AppSession.getInstance().getUserInfo().attendee_token = "not-a-token";
        // Built here instead of through open(), because open() waits for a forecast and hotels
        // that never arrive when the load fails.
        controller = Robolectric.buildActivity(EventInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EventInfoActivity.class).putExtra("EventId", 1L)).setup();
        activity = controller.get();
        until(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SingleButtonAlert));
        for (int id : new int[]{R.id.lyOption1, R.id.lyOption2, R.id.location_ly}) {
            activity.findViewById(id).performClick();
            // Idling after each tap lets any posted work run before the next tap.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // None of the taps, the address included, starts an activity when the details never
        // loaded.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void addressTapStartsNavigation() throws Exception {
        open(1);
        activity.findViewById(R.id.location_ly).performClick();
        // getNextStartedActivity returns the intent the activity asked to start.
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The address goes into the google.navigation URI unencoded, as its string form shows.
        assertEquals("google.navigation:q=De Kas, Kamerlingh Onneslaan 3, Amsterdam", navigation.getData().toString());
    }
}
