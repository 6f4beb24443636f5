/*
 * Drives the app's NetworkController singleton against the stub server and checks what it posts
 * back on the event bus. Each test fires a controller call and then blocks in StubBackend.await
 * until a result with the matching EventBusKeys key arrives. Calls therefore run one at a time,
 * and each await takes the answer to the call just before it. The helpers chain the sign-up steps
 * (code request, code check, wedding list) and page through the timeline feed. The server fetched
 * in setUp exposes the codes and tokens it issued, so tests can read values a real user would
 * receive by email.
 */
package weddings.momento.momentoweddings.network;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import weddings.momento.momentoweddings.StubBackend;
import weddings.momento.momentoweddings.network.requestbeans.RegisterBean;
import weddings.momento.momentoweddings.network.requestbeans.RequestByEmailAndToken;
import weddings.momento.momentoweddings.network.requestbeans.VerifyCode;
import weddings.momento.momentoweddings.network.responsebeans.RespDataVerifyCode;
import weddings.momento.momentoweddings.network.responsebeans.WeddingBean;
import weddings.momento.momentoweddings.network.responsebeans.events.EventDetail;
import weddings.momento.momentoweddings.network.responsebeans.events.UpdateEventStatus;
import weddings.momento.momentoweddings.network.responsebeans.timeline.AddEditPostResp;
import weddings.momento.momentoweddings.network.responsebeans.timeline.AddEditTimeLinePost;
import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLineData;
import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLinePost;
import weddings.momento.momentoweddings.network.responsebeans.timeline.likes.AddLike;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.EventBusListData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static weddings.momento.momentoweddings.StubBackend.EMAIL;
import static weddings.momento.momentoweddings.StubBackend.WEDDING;
import static weddings.momento.momentoweddings.StubBackend.await;

/**
 * The app's NetworkController against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    /**
     * Read by the sign-up tests to learn the verification code the server issued for an email.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        // Fetched before each test. The tests only read issued codes from it; all requests go
        // through NetworkController.
        server = StubBackend.server();
        // Robolectric's application, passed to the controller calls that take a Context.
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void signUpGivesATokenThatListsTheWeddings() {
        String email = "frank.guest@example.com";
        // The code must be requested first, because codeFor can only return a code the server has
        // already issued for this email.
        requestCode(email);
        EventBusData<RespDataVerifyCode> verified = verify(email, server.codeFor(email));
        assertTrue(verified.getMessage(), verified.isStatus());

        // The token from verification is what authorises the wedding list, so a failed verify
        // would surface here as a refused list.
        EventBusListData<WeddingBean> weddings = weddingList(email, verified.getData().attendeeToken);

        assertTrue(weddings.getMessage(), weddings.isStatus());
        assertEquals(1, weddings.getData().size());
        assertEquals(WEDDING, weddings.getData().get(0).weddingToken);
        assertEquals("Emma", weddings.getData().get(0).couple.brideName);
    }

    @Test
    public void aWrongCodeIsRefused() {
        String email = "david.guest@example.com";
        requestCode(email);
        // Picks a code that always differs from the issued one. If the server issued "00000" the
        // test sends "00001"; for any other code it sends "00000".
        String wrong = server.codeFor(email).equals("00000") ? "00001" : "00000";

        EventBusData<RespDataVerifyCode> verified = verify(email, wrong);

        assertFalse(verified.isStatus());
        // The message is compared word for word, so any change in the server's wording fails this
        // test.
        assertEquals("The code is not valid", verified.getMessage());
    }

    @Test
    public void anInvalidTokenIsReportedAsTheSplashExpects() {
        // No code is requested here. A made-up token must be refused with this exact message text.
        EventBusListData<WeddingBean> weddings = weddingList(EMAIL, "not-a-token");

        assertFalse(weddings.isStatus());
        assertEquals("Your token is invalid", weddings.getMessage());
    }

    @Test
    public void theFeedPagesNewestFirstFromANewPost() {
        AddEditTimeLinePost post = new AddEditTimeLinePost();
        post.email = EMAIL;
        post.attendeeToken = StubBackend.token();
        post.weddingToken = WEDDING;
        post.postText = "See you in June";
        // Sends a post that carries only text. The outcome arrives under the
        // ADD_EDIT_TIMELINE_POST key.
        NetworkController.getInstance().addEditTimeLinePost(post, null, null);
        EventBusData<AddEditPostResp> saved = await(EventBusData.class, EventBusKeys.ADD_EDIT_TIMELINE_POST);
        assertTrue(saved.getMessage(), saved.isStatus());

        // Collects every page, so the order check below also holds across page boundaries.
        List<TimeLinePost> feed = wholeFeed();

        assertEquals(saved.getData().timelineId, feed.get(0).timelineId);
        assertEquals("See you in June", feed.get(0).message);
        // Ids must fall strictly down the list. For example 12, 11, 9 passes, while 12, 12 or 9,
        // 11 fails.
        for (int i = 1; i < feed.size(); i++) {
            assertTrue(feed.get(i - 1).timelineId > feed.get(i).timelineId);
        }
    }

    @Test
    public void aLikeTogglesOnTheFeed() {
        // Post 1 must be on the feed; feedPost fails the test otherwise.
        TimeLinePost before = feedPost(1);
        like(1);
        TimeLinePost after = feedPost(1);

        assertNotEquals(before.likedByMe, after.likedByMe);
        // If the like turned likedByMe on, the count must rise by one, otherwise fall by one. For
        // example, 4 likes and not liked becomes 5 likes and liked.
        assertEquals(before.noOfLikes + (after.likedByMe == 1 ? 1 : -1), after.noOfLikes);
        // A second like toggles back, so the count must return to its starting value.
        like(1);
        assertEquals(before.noOfLikes, feedPost(1).noOfLikes);
    }

    @Test
    public void anRsvpIsStoredAndReadBack() {
        UpdateEventStatus rsvp = new UpdateEventStatus();
        rsvp.email = EMAIL;
        rsvp.attendeeToken = StubBackend.token();
        rsvp.weddingToken = WEDDING;
        // Event 3 gets status 1 with 2 companions; reading event 3 back must return the same two
        // values.
        rsvp.eventId = 3;
        rsvp.status = 1;
        rsvp.companions = 2;
        NetworkController.getInstance().updateEventStatus(rsvp, 0);
        EventBusData<Object> stored = await(EventBusData.class, EventBusKeys.UPDATE_EVENT_STATUS);
        assertTrue(stored.getMessage(), stored.isStatus());

        // The detail is fetched after the update is confirmed, so it must reflect the stored RSVP.
        NetworkController.getInstance().getEventDetail(EMAIL, StubBackend.token(), WEDDING, 3);
        EventBusData<EventDetail> detail = await(EventBusData.class, EventBusKeys.EVENT_DETAIL);

        assertEquals(1, detail.getData().myStatus);
        assertEquals(2, detail.getData().numberCompanions);
    }

    private void requestCode(String email) {
        RegisterBean bean = new RegisterBean();
        bean.setEmail(email);
        bean.setUniqueId("device-1");
        NetworkController.getInstance().registerAttendee(context, bean);
        // registerAttendee answers under the VERIFY_EMAIL key. A refusal fails the test with the
        // server's message.
        EventBusData<Object> sent = await(EventBusData.class, EventBusKeys.VERIFY_EMAIL);
        assertTrue(sent.getMessage(), sent.isStatus());
    }

    private EventBusData<RespDataVerifyCode> verify(String email, String code) {
        VerifyCode verifyCode = new VerifyCode();
        verifyCode.email = email;
        verifyCode.code = code;
        NetworkController.getInstance().verifyCode(context, verifyCode);
        // Returns the result without asserting, so callers can check both acceptance and refusal.
        return await(EventBusData.class, EventBusKeys.VERIFY_CODE);
    }

    private EventBusListData<WeddingBean> weddingList(String email, String token) {
        RequestByEmailAndToken body = new RequestByEmailAndToken();
        body.email = email;
        body.attendeeToken = token;
        NetworkController.getInstance().getWeddingList(context, body);
        // List results come wrapped in EventBusListData, so await is given that class instead of
        // EventBusData.
        return await(EventBusListData.class, EventBusKeys.WEDDING_LIST_CODE);
    }

    private void like(long timelineId) {
        AddLike like = new AddLike();
        like.email = EMAIL;
        like.attendeeToken = StubBackend.token();
        like.weddingToken = WEDDING;
        like.postId = timelineId;
        NetworkController.getInstance().likeUnlikePost(like);
        EventBusData<Object> liked = await(EventBusData.class, EventBusKeys.LIKE_UNLIKE_POST);
        assertTrue(liked.getMessage(), liked.isStatus());
    }

    /** Every page of the feed as the app pages it: full pages while more_pages is not "0". */
    private List<TimeLinePost> wholeFeed() {
        // Pages are appended in the order they are fetched, so the feed keeps the server's order.
        List<TimeLinePost> feed = new ArrayList<>();
        // Pages start at 1 and have no upper bound. The loop ends only when the server reports
        // morePages as "0".
        for (int page = 1; ; page++) {
            NetworkController.getInstance().getTimeLinePosts(context, EMAIL, StubBackend.token(), WEDDING, page);
            EventBusData<TimeLineData> data = await(EventBusData.class, EventBusKeys.TIMELINE_POSTS);
            // Each response must echo the page number that was asked for, as a string.
            assertEquals(String.valueOf(page), data.getData().numPage);
            feed.addAll(data.getData().posts);
            if (data.getData().morePages.equals("0")) {
                return feed;
            }
            // Every page before the last must be full. If POSTS_PAGE were 10, 23 posts would
            // arrive as 10, 10 and 3, and a short page before the end fails.
            assertEquals(StubServer.POSTS_PAGE, data.getData().posts.size());
        }
    }

    private TimeLinePost feedPost(long timelineId) {
        // Fetches the whole feed on every call, so each lookup costs one request per page.
        for (TimeLinePost post : wholeFeed()) {
            if (post.timelineId == timelineId) {
                return post;
            }
        }
        // Thrown as an AssertionError so that a missing post reads as a test failure, not as an
        // error.
        throw new AssertionError("post " + timelineId + " is not on the feed");
    }
}
