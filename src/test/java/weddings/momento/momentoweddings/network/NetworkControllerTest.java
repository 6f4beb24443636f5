/*
 * Runs NetworkController against a MockWebServer. setUp points the backend URL property at it and
 * drops the factory's cached client, so the next call builds a client for that URL. The test
 * instance subscribes to EventBus and collects each posted result. awaitEvent runs the main looper
 * until a result arrives and requires exactly one per call. tearDown restores the earlier URL and
 * resets the client again, so later tests build theirs against their own URL.
 */
package weddings.momento.momentoweddings.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.network.requestbeans.AttendeeListPostBody;
import weddings.momento.momentoweddings.network.requestbeans.RequestByEmailAndToken;
import weddings.momento.momentoweddings.network.utils.EbusCallBaseCallback;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusListData;

/** NetworkController against a real HTTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkControllerTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by the subscriber methods and drained by awaitEvent.
     */
    private final List<EbusCallBaseCallback> events = new ArrayList<>();
    private String savedUrl;

    @Subscribe
    public void onEvent(EventBusData data) {
        events.add(data);
    }

    @Subscribe
    public void onEvent(EventBusListData data) {
        events.add(data);
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        // Kept so that tearDown can put back a value another fixture such as StubBackend set, or
        // clear the property if none was set.
        savedUrl = System.getProperty("momento.backend.url");
        System.setProperty("momento.backend.url", server.url("/").toString());
        // Without this, a client built earlier would keep its old base URL, and the requests would
        // not reach this server.
        resetBackendClient();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
        if (savedUrl == null) System.clearProperty("momento.backend.url");
        else System.setProperty("momento.backend.url", savedUrl);
        resetBackendClient();
    }

    private static void resetBackendClient() throws Exception {
        // Reflection on the static momentoApi field. Renaming that field makes this helper throw
        // NoSuchFieldException.
        Field client = MomentoServiceFactory.class.getDeclaredField("momentoApi");
        client.setAccessible(true);
        client.set(null, null);
    }

    private EbusCallBaseCallback awaitEvent() throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s, before the count is checked.
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one event per request, so a missing result or an extra one fails here. Removing
        // it leaves the list empty for the next call.
        assertEquals(1, events.size());
        return events.remove(0);
    }

    private RequestByEmailAndToken user() {
        RequestByEmailAndToken body = new RequestByEmailAndToken();
        body.email = "guest@example.com";
        body.attendeeToken = "t1";
        return body;
    }

    @Test
    public void weddingListSuccessPostsListAndSavesUser() throws Exception {
        // The response_code is read from the JSON body; the HTTP status stays at MockResponse's
        // default of 200.
        server.enqueue(new MockResponse().setBody("{\"response_code\":200,\"message\":[\"ok\"],\"data\":{"
                + "\"weddinglist\":[{\"token\":\"w1\"},{\"token\":\"w2\"}],\"userinfo\":{\"email\":\"guest@example.com\",\"attendee_token\":\"t1\"}}}"));
        NetworkController.getInstance().getWeddingList(RuntimeEnvironment.getApplication(), user());

        EventBusListData data = (EventBusListData) awaitEvent();
        assertTrue(data.isStatus());
        // The response code tells which call posted the result, here the wedding list.
        assertEquals(4, data.getResponseCode());
        assertEquals(2, data.getData().size());
        // takeRequest returns the recorded request, which shows that the call went to the attendee
        // login path.
        assertEquals("/api/login/attendee", server.takeRequest().getPath());
        // The userinfo object is also stored in preferences, and StubBackend.signIn reads it from
        // there.
        assertTrue(AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserData().contains("guest@example.com"));
    }

    @Test
    public void errorsPostStatusFalseWithAMessage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"response_code\":401,\"message\":[\"Your token is invalid\"]}"));
        // MockWebServer serves the queued responses in order, one per call below.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));

        NetworkController.getInstance().getWeddingList(RuntimeEnvironment.getApplication(), user());
        EbusCallBaseCallback refused = awaitEvent();
        assertFalse(refused.isStatus());
        // A 401 inside an HTTP 200 still yields status false, carrying the first message string.
        assertEquals("Your token is invalid", refused.getMessage());

        NetworkController.getInstance().getEvents("guest@example.com", "t1", "w1", 1);
        EbusCallBaseCallback httpError = awaitEvent();
        assertFalse(httpError.isStatus());
        // A failed call keeps the events call's response code, so listeners still match the
        // failure to their request.
        assertEquals(23, httpError.getResponseCode());
        // For an HTTP error the message begins with the status code.
        assertTrue(httpError.getMessage().startsWith("500"));

        NetworkController.getInstance().getEvents("guest@example.com", "t1", "w1", 1);
        EbusCallBaseCallback transport = awaitEvent();
        assertFalse(transport.isStatus());
        // DISCONNECT_AT_START closes the connection before any response, so this failure comes
        // from the transport; only a non-empty message is required.
        assertFalse(transport.getMessage().isEmpty());
    }

    @Test
    public void attendeeListFillsTheSession() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"response_code\":200,\"data\":{\"attendees\":["
                + "{\"attendee_token\":\"a1\",\"name\":\"Ann\"}],\"user\":{\"attendee_token\":\"t1\",\"name\":\"Me\"}}}"));
        AttendeeListPostBody body = new AttendeeListPostBody();
        body.weddingToken = "w1";
        NetworkController.getInstance().getAttendeeList(RuntimeEnvironment.getApplication(), body);

        EventBusData data = (EventBusData) awaitEvent();
        assertEquals(10, data.getResponseCode());
        assertTrue(data.isStatus());
        // Set before the lookups below, which read the session. The attendee key joins wedding and
        // attendee token, so w1 and a1 give w1_a1.
        AppSession.getInstance().setWeddingToken("w1");
        assertEquals("Ann", AppSession.getInstance().findAttendee("w1_a1").attendeeName);
        // The response's user object becomes the signed-in user's own attendee entry.
        assertEquals("Me", AppSession.getInstance().getUserAsAttendee().attendeeName);
    }
}
