/*
 * Robolectric tests for the sign-in path against a stub server, whose issued codes and tokens the
 * tests read back. setUp fetches the server and clears stored preferences, so every test begins at
 * a first run. Tests either walk the screens by clicking or seed preferences directly (signedInAs,
 * requestCodeAndReopenThePinStep) to start partway through. Navigation is checked by taking the
 * next started Intent from the application's shadow. Each assertStarted consumes one Intent, so
 * the order of those calls matters. The PIN keypad is driven through the KEYS table, and
 * LeadCatcher listens on the default event bus for the lead-creation reply.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.relex.circleindicator.CircleIndicator;
import stubserver.StubServer;
import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.StubBackend;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.requestbeans.RegisterBean;
import weddings.momento.momentoweddings.network.requestbeans.crm.CreateLead;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static weddings.momento.momentoweddings.StubBackend.until;
import static org.robolectric.Shadows.shadowOf;

/** The first-run path from the launcher: walkthrough, e-mail code, PIN and splash. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String EMAIL = StubBackend.EMAIL;
    /**
     * Key view ids indexed by digit, so KEYS[d] is the key for d. type depends on this order.
     */
    private static final int[] KEYS = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4,
            R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};

    private final TestScreens screens = new TestScreens();
    private StubServer server;
    private AppSharedPreferences prefs;
    /**
     * Set only by requestCodeAndReopenThePinStep, so that helper must run before type or any key
     * press on the PIN step.
     */
    private EmailVerificationActivity pinScreen;

    @Before
    public void setUp() {
        server = StubBackend.server();
        prefs = AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Clears the stored login, tutorial and PIN-step flags from earlier tests.
        prefs.clearData();
    }

    @After
    public void tearDown() {
        // Lets Butter Knife's click debouncing (static) enable clicks again for the next test.
        shadowOf(Looper.getMainLooper()).idle();
        screens.destroyAll();
    }

    @Test
    public void walkthroughShowsContinueOnTheLastPageOnly() {
        WalkoutActivity activity = screens.start(WalkoutActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View next = activity.findViewById(R.id.btnContinue);
        assertEquals(4, pager.getAdapter().getCount());
        // Four pages and four indicator dots.
        assertEquals(4, ((CircleIndicator) activity.findViewById(R.id.indicator)).getChildCount());
        assertEquals(View.GONE, next.getVisibility());
        // The page fills the screen above the indicator while Continue is hidden.
        assertTrue(pager.getChildAt(0).findViewById(R.id.title).getGlobalVisibleRect(new android.graphics.Rect()));
        // Jumping to index 3, the last page, is what makes Continue visible.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertTrue(prefs.isTutorialViewed());
        // Continue records the tutorial as seen and starts e-mail verification.
        assertStarted(EmailVerificationActivity.class);
    }

    @Test
    public void signedInUserGoesStraightToTheSplash() {
        prefs.setIsLoggedIn(true);
        // With the logged-in flag already set, the walkthrough finishes at once and starts the
        // splash instead.
        assertTrue(screens.start(WalkoutActivity.class).isFinishing());
        assertStarted(SplashActivity.class);
    }

    @Test
    public void knownEmailGetsACodeAndOpensThePinStep() throws Exception {
        EmailVerificationActivity activity = screens.start(EmailVerificationActivity.class);
        // The code held before the request. The new one must differ from it, which shows a fresh
        // code was issued even if the old one was null.
        String before = server.codeFor(EMAIL);
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(EMAIL);
        activity.findViewById(R.id.btnVerifyEmail).performClick();
        // The keypad appearing marks the switch to the PIN step.
        until(() -> activity.findViewById(R.id.keyboard) != null);
        assertNotNull(server.codeFor(EMAIL));
        assertNotEquals(before, server.codeFor(EMAIL));
        assertTrue(text(activity, R.id.verification_msg).endsWith(EMAIL));

        // Back returns to the e-mail step and forgets the PIN step.
        activity.onBackPressed();
        assertEquals(null, activity.findViewById(R.id.keyboard));
        // Going back also clears the stored PIN-step flag, so a relaunch would not resume at the
        // PIN step.
        assertTrue(!prefs.isPinValidateScreen());
    }

    @Test
    public void emptyOrInvalidEmailShowsTheFieldError() {
        EmailVerificationActivity activity = screens.start(EmailVerificationActivity.class);
        EditText email = activity.findViewById(R.id.edtEmail);
        activity.findViewById(R.id.btnVerifyEmail).performClick();
        // With the field empty, verify sets the enter-valid-email error.
        assertEquals(activity.getString(R.string.enter_valid_email), email.getError().toString());
        email.setText("anna.guest@");
        email.setError(null);
        // Clearing the error and idling the looper first makes sure the next assertion sees an
        // error set by the second click, and the idle also lets the click debounce pass.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnVerifyEmail).performClick();
        assertEquals(activity.getString(R.string.enter_valid_email), email.getError().toString());
    }

    @Test
    public void unknownEmailShowsTheServersMessage() throws Exception {
        EmailVerificationActivity activity = screens.start(EmailVerificationActivity.class);
        ((EditText) activity.findViewById(R.id.edtEmail)).setText("nobody@example.com");
        activity.findViewById(R.id.btnVerifyEmail).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvAlert);
        assertEquals("This e-mail is not on any guest list", message.getText().toString());
        // The server's rejection text appears in the alert and no keypad appears, so the screen
        // stays on the e-mail step.
        assertEquals(null, activity.findViewById(R.id.keyboard));
    }

    @Test
    public void rightPinSignsInCreatesTheLeadAndOpensTheSplash() throws Exception {
        String code = requestCodeAndReopenThePinStep();
        LeadCatcher lead = new LeadCatcher();
        // Registered only while typing and always unregistered in finally, so it never stays on
        // the default bus for later tests.
        EventBus.getDefault().register(lead);
        try {
            type(code);
            // Waits for a successful CREATE_LEAD reply, which LeadCatcher keeps.
            until(() -> lead.lead != null);
        } finally {
            EventBus.getDefault().unregister(lead);
        }
        assertEquals(EMAIL, prefs.getUserEmail());
        // The stored token must equal the one the server issued for this address.
        assertEquals(server.tokenFor(EMAIL), prefs.getAttendeeToken());
        assertTrue(prefs.getIsLoggedIn());
        assertEquals(EMAIL, lead.lead.lead.email);
        assertStarted(SplashActivity.class);
    }

    @Test
    public void wrongPinShowsTheServersMessage() throws Exception {
        String code = requestCodeAndReopenThePinStep();
        // Changes only the first digit: a code starting with 1 gets a 2 there, any other gets a 1.
        // For example 48213 becomes 18213, so the wrong PIN always differs from the code and keeps
        // its length.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        type(wrong);
        until(() -> "The code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!prefs.getIsLoggedIn());

        // The field is full: one more key sends nothing, one delete frees one place.
        int toasts = ShadowToast.shownToastCount();
        type("7");
        pinScreen.findViewById(R.id.keyDelete).performClick();
        // The field holds five digits when full. The extra 7 was never added, and one delete
        // leaves the first four digits of the wrong PIN.
        assertEquals(wrong.substring(0, 4), text(pinScreen, R.id.txt_pin_entry));
        // Four more deletes empty the field before the right code is typed.
        for (int i = 0; i < 4; i++) pinScreen.findViewById(R.id.keyDelete).performClick();
        type(code);
        until(() -> prefs.getIsLoggedIn());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // Exactly one toast since the count was taken, the Success one, so neither the ignored key
        // nor the deletes led to a reply.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void splashPicksTheStoredWeddingAndOpensTheMainScreen() throws Exception {
        signedInAs(EMAIL, server.tokenFor(EMAIL));
        // A stored default wedding, which the splash must use in place of the first wedding.
        prefs.saveWeddingDefaultToken("wed-sofia-noah");
        screens.start(SplashActivity.class);
        // peekNextStartedActivity looks without consuming, so assertStarted can still take the
        // same Intent.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertStarted(MainActivity.class);
        assertEquals("wed-sofia-noah", AppSession.getInstance().getWeddingToken());
    }

    @Test
    public void splashWithoutAStoredWeddingPicksTheFirst() throws Exception {
        signedInAs(EMAIL, server.tokenFor(EMAIL));
        screens.start(SplashActivity.class);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertStarted(MainActivity.class);
        // With no stored choice, the splash saves the stub's wedding token as the default.
        assertEquals(StubBackend.WEDDING, prefs.getWeddingDefaultToken());
    }

    @Test
    public void invalidTokenClearsTheDataAndReturnsToEmailVerification() throws Exception {
        // A token the server does not accept, which must send the user back to e-mail verification
        // with the login cleared.
        signedInAs(EMAIL, "not-a-token");
        screens.start(SplashActivity.class);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertStarted(EmailVerificationActivity.class);
        assertTrue(!prefs.getIsLoggedIn());
    }

    @Test
    public void noWeddingShowsTheEmptyViewWithVideoAndWebsite() throws Exception {
        // An account with no wedding, signed in with the token the server issued for it.
        signedInAs("gina.nowedding@example.com", server.tokenFor("gina.nowedding@example.com"));
        SplashActivity activity = screens.start(SplashActivity.class);
        until(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_wedding), text(activity, R.id.messageEmptyViewTxt));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time pass and still nothing is started, so the empty view stays
        // instead of moving on by a timer.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        activity.findViewById(R.id.actionBtn).performClick();
        Intent video = assertStarted(MediaPlayerActivity.class);
        // The Intent the button sent is replayed into a real MediaPlayerActivity, whose VideoView
        // must load the url extra.
        MediaPlayerActivity player = screens.start(MediaPlayerActivity.class, video);
        assertEquals(video.getStringExtra("url"),
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());

        // Lets the click debounce pass so the next click is accepted.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnWeb).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The website button sends an ACTION_VIEW Intent for the site's address.
        assertEquals(Uri.parse("https://app.example"), web.getData());
    }

    /** Has the server send EMAIL a code and relaunches the sign-in, which resumes at the PIN step. */
    private String requestCodeAndReopenThePinStep() {
        RegisterBean bean = new RegisterBean();
        bean.setEmail(EMAIL);
        // Calls the network layer directly instead of clicking through the screens.
        NetworkController.getInstance().registerAttendee(RuntimeEnvironment.getApplication(), bean);
        // Blocks until the VERIFY_EMAIL reply arrives, so the server has issued a code before the
        // screen starts.
        StubBackend.await(EventBusData.class, EventBusKeys.VERIFY_EMAIL);
        prefs.setPinValidateScreen(true);
        prefs.setEmailVerified(EMAIL);
        // With these two flags set, a fresh EmailVerificationActivity opens straight at the PIN
        // step for that address.
        pinScreen = screens.start(EmailVerificationActivity.class);
        assertNotNull(pinScreen.findViewById(R.id.keyboard));
        return server.codeFor(EMAIL);
    }

    private void type(String code) {
        for (char digit : code.toCharArray()) {
            // digit - '0' turns the character into its index in KEYS, so the code may hold only
            // the digits 0 to 9.
            pinScreen.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    private void signedInAs(String email, String token) {
        prefs.saveUserEmail(email);
        prefs.saveAttendeeToken(token);
        prefs.setIsLoggedIn(true);
        // The tutorial is marked as seen too, so the screens skip the walkthrough.
        prefs.setIsTutorialViewed(true);
    }

    private static Intent assertStarted(Class<?> type) {
        // getNextStartedActivity removes the Intent from the application's queue, so two calls
        // check two starts in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Public and static so EventBus can call it. It keeps the payload only for a successful
     * CREATE_LEAD and ignores every other event.
     */
    public static class LeadCatcher {
        CreateLead lead;

        @Subscribe
        public void onEvent(EventBusData data) {
            if (data.getResponseCode() == EventBusKeys.CREATE_LEAD && data.isStatus()) {
                lead = (CreateLead) data.getData();
            }
        }
    }
}
