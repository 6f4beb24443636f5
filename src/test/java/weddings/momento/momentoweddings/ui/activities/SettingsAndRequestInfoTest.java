/*
 * Robolectric tests for two settings switches and the request-info form. Each switch test flips a
 * switch on one SettingsActivity, then starts a second instance to check that the choice was
 * stored, and only then checks its effect elsewhere: how times read in the main screen's list, or
 * whether a push posts a system notification. The form tests fill every field through one helper,
 * press send, and then look for the confirmation dialog or a field error. TestScreens tracks every
 * screen that is started, and tearDown destroys them all and clears the session's wedding data so
 * the next test starts without it.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.StubBackend;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.ui.messaging.MomentoFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weddings.momento.momentoweddings.ui.activities.TestScreens.waitFor;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndRequestInfoTest {

    /**
     * Robolectric's application, used as the Context for preferences, the notification manager and
     * sign-in.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScreens screens = new TestScreens();

    @After
    public void tearDown() {
        screens.destroyAll();
        // AppSession is reached through getInstance and outlives one test, so wedding data loaded
        // here would otherwise leak into the next test.
        AppSession.getInstance().clearWeddingData();
    }

    @Test
    public void twentyFourHourSwitchSticksAndShowsTimesThatWay() throws Exception {
        SettingsActivity settings = screens.start(SettingsActivity.class);
        settings.findViewById(R.id.switchTime24h).performClick();
        // A fresh second screen shows the switch checked only if the click was saved, not just
        // held in the first screen's view state.
        SettingsActivity again = screens.start(SettingsActivity.class);
        assertTrue(((android.widget.Checkable) again.findViewById(R.id.switchTime24h)).isChecked());

        StubBackend.server();
        // The main screen's list comes from the backend, so the user is signed in against the stub
        // before MainActivity starts.
        StubBackend.signIn(app);
        MainActivity main = screens.start(MainActivity.class);
        RecyclerView list = main.mWeddingNowFragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled and the test waits before reading position 2.
        list.scrollToPosition(2);
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        TextView when = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.location_title_txt);
        // The third item starts at 19:00 in 24-hour form, followed by the separator. The full text
        // is passed as the failure message so a mismatch shows what was rendered.
        assertTrue(when.getText().toString(), when.getText().toString().startsWith("19:00 · "));
    }

    @Test
    public void withNotificationsOffAPushPostsNoNotification() {
        SettingsActivity settings = screens.start(SettingsActivity.class);
        settings.findViewById(R.id.switchNotifications).performClick();
        SettingsActivity again = screens.start(SettingsActivity.class);
        // One click leaves the switch unchecked in a fresh screen, so notifications were on before
        // the click and the off state was saved.
        assertTrue(!((android.widget.Checkable) again.findViewById(R.id.switchNotifications)).isChecked());

        Bundle push = new Bundle();
        push.putString("type", "0");
        push.putString("message", "The bus leaves at 2 pm");
        push.putString("title", "Emma & Liam");
        // The push goes straight into onMessageReceived of a service built by Robolectric, with
        // its type, message and title as data keys.
        Robolectric.setupService(MomentoFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        // No system notification is posted, yet the stored notification count still rises to 1, so
        // the switch only stops the posted notification.
        assertEquals(1, AppSharedPreferences.getInstance(app).getNotificationCount());
    }

    /**
     * Fills name, e-mail, phone and message on a new RequestInfoActivity and presses send. Only
     * the e-mail differs between the tests.
     */
    private RequestInfoActivity fillRequest(String email) {
        RequestInfoActivity activity = screens.start(RequestInfoActivity.class);
        ((EditText) activity.findViewById(R.id.edtName)).setText("Ola Nordmann");
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.edtPhone)).setText("+47 22 00 00 00");
        ((EditText) activity.findViewById(R.id.edtMessage)).setText("What does Momento cost?");
        activity.findViewById(R.id.btnSend).performClick();
        return activity;
    }

    @Test
    public void requestInfoIsSentAndConfirmed() throws Exception {
        StubBackend.server();
        RequestInfoActivity activity = fillRequest("ola@example.com");
        // The wait also requires a tvAlert view, so a dialog shown without it does not end the
        // wait early.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvAlert) != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Thank you, we will contact you soon", ((TextView) alert.findViewById(R.id.tvAlert)).getText().toString());
        // Pressing the alert's button must finish the request screen.
        alert.findViewById(R.id.btnAlert).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInvalidEmailIsRefused() {
        RequestInfoActivity activity = fillRequest("ola@");
        assertNotNull(((EditText) activity.findViewById(R.id.edtEmail)).getError());
        // An address with nothing after the @ sets an error on the field and shows no dialog at
        // all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
