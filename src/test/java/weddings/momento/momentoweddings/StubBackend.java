/*
 * Shared fixture for tests that talk to StubServer. server() starts it lazily and redirects the
 * four base URLs. signIn reproduces a guest login through the real NetworkController. until and
 * await drive the Robolectric main looper until a state or an EventBus result appears. signIn
 * reaches server() through token() before it sends any request. Catcher is the EventBus subscriber
 * that await registers for the length of one wait.
 */
package weddings.momento.momentoweddings;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.requestbeans.RequestByEmailAndToken;
import weddings.momento.momentoweddings.network.responsebeans.UserBasic;
import weddings.momento.momentoweddings.network.responsebeans.WeddingBean;
import weddings.momento.momentoweddings.network.utils.EbusCallBaseCallback;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.EventBusListData;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stub server for tests: started once (per Robolectric sandbox) on a free port, with the four
 * base-URL settings pointed at it before any service factory builds its client.
 */
public final class StubBackend {

    /** A guest of both weddings in stubs/stubserver/data.json. */
    public static final String EMAIL = "anna.guest@example.com";
    /** Her default wedding (Emma and Liam); the other is "wed-sofia-noah". */
    public static final String WEDDING = "wed-emma-liam";

    private static StubServer server;

    private StubBackend() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            // Port 0 lets the system pick a free port; the URL is built from the port actually
            // bound.
            server = StubServer.start(0);
            String url = "http://127.0.0.1:" + server.port() + "/";
            // A client that is already cached keeps its old base URL. NetworkControllerTest clears
            // MomentoServiceFactory's cached client after it changes this property.
            System.setProperty("momento.backend.url", url);
            System.setProperty("momento.weather.url", url);
            System.setProperty("momento.hotels.url", url);
            System.setProperty("momento.crm.url", url);
        }
        return server;
    }

    /** EMAIL's attendee token as the server holds it now (a sign-up of EMAIL replaces it). */
    public static String token() {
        // Going through server() starts the stub if needed, so calling token() alone is enough to
        // boot it.
        return server().tokenFor(EMAIL);
    }

    /**
     * Signs EMAIL in as the PIN step and the splash do: e-mail, token and flags in the preferences,
     * then the wedding list from the server into the session, with WEDDING as the current wedding.
     */
    public static void signIn(Context context) {
        AppSharedPreferences prefs = AppSharedPreferences.getInstance(context);
        prefs.saveUserEmail(EMAIL);
        // Each token() call asks the server; the two calls agree unless a sign-up happens in
        // between.
        prefs.saveAttendeeToken(token());
        prefs.setIsLoggedIn(true);
        prefs.setIsTutorialViewed(true);
        prefs.saveWeddingDefaultToken(WEDDING);
        RequestByEmailAndToken body = new RequestByEmailAndToken();
        body.email = EMAIL;
        body.attendeeToken = token();
        NetworkController.getInstance().getWeddingList(context, body);
        // Runs the main looper until the wedding-list result arrives, and fails the test if none
        // comes within 10 s.
        EventBusListData<WeddingBean> list = await(EventBusListData.class, EventBusKeys.WEDDING_LIST_CODE);
        // When the status is false, the server's message becomes the failure text.
        assertTrue(list.getMessage(), list.isStatus());
        AppSession session = AppSession.getInstance();
        // A successful wedding-list call stores the user data in preferences, as
        // NetworkControllerTest checks. That is why it is read only after the result arrives.
        session.setUserInfo(new Gson().fromJson(prefs.getUserData(), UserBasic.class));
        session.setWeddingList(list.getData());
        // If no wedding carries WEDDING's token, the current wedding, token and couple stay as
        // they were.
        for (WeddingBean wedding : list.getData()) {
            if (wedding.weddingToken.equals(WEDDING)) {
                session.setCurrentWedding(wedding);
                session.setWeddingToken(wedding.weddingToken);
                session.setCouple(wedding.couple);
            }
        }
    }

    /** Runs the app's clock (splash delay included) until the condition holds, 10 s at most. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Each round advances app time by 100 ms and sleeps 20 ms of real time, so background
        // requests can finish while delayed posts fire. The real 10 s limit ends the wait, not app
        // time.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more, so a condition that turns true in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Runs the main looper until NetworkController posts a result of this type with this code
     * (10 s at most), and returns it.
     */
    @SuppressWarnings("unchecked")
    public static <E extends EbusCallBaseCallback> E await(Class<? super E> type, int code) {
        // Registered before the looper runs, so a result that is delivered during the first idle
        // is caught.
        Catcher catcher = new Catcher(type, code);
        EventBus.getDefault().register(catcher);
        try {
            long end = System.currentTimeMillis() + 10000;
            while (catcher.caught == null && System.currentTimeMillis() < end) {
                // idle() runs only what is due now and does not advance app time, unlike until.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and falls through to the null check.
            Thread.currentThread().interrupt();
        } finally {
            // Unregistered in every case, so the catcher receives nothing after its wait ends.
            EventBus.getDefault().unregister(catcher);
        }
        assertNotNull("no result with code " + code, catcher.caught);
        // The cast is unchecked because type is only a supertype bound. A caller passing
        // EventBusListData.class gets the result back as, for example,
        // EventBusListData<WeddingBean>.
        return (E) catcher.caught;
    }

    public static class Catcher {
        private final Class<?> type;
        private final int code;
        EbusCallBaseCallback caught;

        Catcher(Class<?> type, int code) {
            this.type = type;
            this.code = code;
        }

        /**
         * One subscriber method per result class that NetworkController posts; both feed take.
         */
        @Subscribe
        public void onEvent(EventBusData data) {
            take(data);
        }

        @Subscribe
        public void onEvent(EventBusListData data) {
            take(data);
        }

        private void take(EbusCallBaseCallback data) {
            // Keeps the first event that matches both class and response code. Later matches and
            // results for other requests are ignored.
            if (caught == null && type.isInstance(data) && data.getResponseCode() == code) {
                caught = data;
            }
        }
    }
}
