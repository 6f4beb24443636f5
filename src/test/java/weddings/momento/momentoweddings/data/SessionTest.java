/*
 * Robolectric tests of two session rules. The other-wedding list is the full list without the
 * current wedding, in the original order. The stored notification count cannot go below zero.
 */
package weddings.momento.momentoweddings.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import weddings.momento.momentoweddings.network.responsebeans.WeddingBean;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private static WeddingBean wedding(String token) {
        WeddingBean bean = new WeddingBean();
        bean.weddingToken = token;
        return bean;
    }

    @Test
    public void otherWeddingsLeaveOutTheCurrentOne() {
        AppSession session = AppSession.getInstance();
        session.setWeddingList(Arrays.asList(wedding("w1"), wedding("w2"), wedding("w3")));
        session.setWeddingToken("w2");
        // With w2 current, w1 and w3 remain, in list order.
        assertEquals(2, session.getOtherWeddingList().size());
        assertEquals("w1", session.getOtherWeddingList().get(0).weddingToken);
        assertEquals("w3", session.getOtherWeddingList().get(1).weddingToken);
        // AppSession.getInstance is shared, so the wedding data set here is cleared before the
        // test ends.
        session.clearWeddingData();
    }

    @Test
    public void notificationCountStopsAtZero() {
        AppSharedPreferences prefs = AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.updateNotificationCount(1);
        prefs.decreaseNotificationCount();
        // The second decrease starts from 0 and must leave the count there.
        prefs.decreaseNotificationCount();
        assertEquals(0, prefs.getNotificationCount());
    }
}
