/*
 * Robolectric tests for EventFragment hosted in a bare BaseActivity, with a signed-in user and the
 * stub server set up before each test. open builds the activity with the app theme, adds the
 * fragment at once and keeps its event list. row and state read a bound row after letting the
 * looper lay it out. The tests cover loading every page, refreshing, opening details, RSVP choices
 * and what the server kept, a reply posted straight onto the event bus, and the error view for a
 * refused token. tearDown destroys the controller that open made, so every test must call open.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.time.Duration;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.StubBackend;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.responsebeans.events.EventsResp;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.ui.activities.EventInfoActivity;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;

import static org.junit.Assert.assertEquals;
import static weddings.momento.momentoweddings.StubBackend.until;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wedding tab's event list against the stub server (3 events, 2 a page).
 */
@RunWith(RobolectricTestRunner.class)
public class EventFragmentTest {

    private ActivityController<BaseActivity> controller;
    private EventFragment fragment;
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

    private void open() {
        controller = Robolectric.buildActivity(BaseActivity.class);
        // The theme is set before setup creates the views, so themed attributes resolve.
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        fragment = new EventFragment();
        // commitNow attaches the fragment right away, so its view exists on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.rvEvents);
    }

    private View row(int position) {
        // A short idle lets pending layout run. Without it, the holder for a row not yet laid out
        // is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String state(int position) {
        return ((TextView) row(position).findViewById(R.id.txtState)).getText().toString();
    }

    @Test
    public void listsAllPagesRefreshesAndOpensDetails() throws Exception {
        open();
        // Three events at two a page, so a count of 3 means the second page loaded too.
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Welcome dinner", ((TextView) row(0).findViewById(R.id.event_name)).getText().toString());
        assertEquals("19", ((TextView) row(0).findViewById(R.id.tvDay)).getText().toString());

        fragment.refreshItems();
        // refreshItems empties the adapter at once, before the reload.
        assertEquals(0, list.getAdapter().getItemCount());
        until(() -> list.getAdapter().getItemCount() == 3);

        row(1).findViewById(R.id.card_container).performClick();
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EventInfoActivity.class.getName(), details.getComponent().getClassName());
        // The second row's card opens the details screen with event id 2 in the EventId extra.
        assertEquals(2L, details.getLongExtra("EventId", -1));
    }

    @Test
    public void rsvpFromTheListIsStored() throws Exception {
        open();
        until(() -> list.getAdapter().getItemCount() == 3);

        row(0).findViewById(R.id.lyOption1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.companions_plus).performClick();
        sheet.findViewById(R.id.companions_plus).performClick();
        sheet.findViewById(R.id.companions_plus).performClick();
        sheet.findViewById(R.id.companions_minus).performClick();
        // Three pluses and one minus leave +2.
        assertEquals("+2", ((TextView) sheet.findViewById(R.id.number_companions)).getText().toString());
        sheet.findViewById(R.id.submit).performClick();
        // The state line shows the choice and the companion count once the server answers.
        until(() -> state(0).equals("Attending (+2)"));

        row(1).findViewById(R.id.lyOption2).performClick();
        // Option 2 on the second row needs no companion sheet.
        until(() -> state(1).equals("Not attending"));

        // What the server kept, read back by a refresh.
        fragment.refreshItems();
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Attending (+2)", state(0));
        assertEquals("Not attending", state(1));
        // Once a choice is stored, the row's answer options are hidden.
        assertEquals(View.GONE, row(0).findViewById(R.id.attendingLy).getVisibility());

        // A page whose event has no place, bound to a card that showed another event.
        fragment.refreshItems();
        // refreshItems empties the list first, so the card that showed the old first event is
        // bound to this one. The JSON is parsed into EventsResp and posted as a successful EVENTS
        // reply without going to the server.
        EventBus.getDefault().post(new EventBusData<>(true, EventBusKeys.EVENTS, "", new Gson().fromJson("{\"more_pages\": 0, \"events\": [{\"event_id\": 9,"
                + " \"name\": \"Afterparty\", \"starttime\": \"10:00:PM\", \"people_invited\": 5, \"myStatus\": 1, \"companions\": 4}]}", EventsResp.class)));
        until(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("", ((TextView) row(0).findViewById(R.id.location_title_txt)).getText().toString());
        // Neither the old location text nor the old state line may remain on the reused card.
        assertEquals(View.GONE, row(0).findViewById(R.id.lyState).getVisibility());
    }

    @Test
    public void failedLoadShowsTheErrorView() throws Exception {
        // A token the server refuses, set on the session's user info before open so the first load
        // fails.
        AppSession.getInstance().getUserInfo().attendee_token = "not-a-token";
        open();
        View error = fragment.getView().findViewById(R.id.empty_view);
        until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(fragment.getString(R.string.something_went_wrong),
                ((TextView) fragment.getView().findViewById(R.id.messageEmptyViewTxt)).getText().toString());
        // A failed load leaves the list empty.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
