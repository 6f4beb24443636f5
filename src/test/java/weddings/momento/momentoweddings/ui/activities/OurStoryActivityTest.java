/*
 * Checks that the couple's story screen shows its pages and that it closes itself when the current
 * wedding has no story. Both tests sign in against the stub backend first, then build the activity
 * through its full Robolectric lifecycle.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.relex.circleindicator.CircleIndicator;
import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.StubBackend;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.utils.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static weddings.momento.momentoweddings.StubBackend.until;

@RunWith(RobolectricTestRunner.class)
public class OurStoryActivityTest {

    @Before
    public void setUp() {
        // Brings up the stub server before signing in, so the screen's requests get answers.
        StubBackend.server();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheStoryPages() throws Exception {
        ActivityController<OurStoryActivity> controller = Robolectric.buildActivity(OurStoryActivity.class).setup();
        OurStoryActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager's adapter and pages arrive after the story loads, so the test waits for both
        // before it reads them.
        until(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        // The indicator draws one child per pager page, so its count must match the adapter's 3.
        assertEquals(3, ((CircleIndicator) activity.findViewById(R.id.indicator)).getChildCount());
        // The adapter picks the fragment type per page: the page at index 1 must be a picture
        // page.
        assertTrue(((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1)
                instanceof weddings.momento.momentoweddings.ui.fragments.StoryPicFragment);
        assertEquals("How we met", ((TextView) pager.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Opening the screen also records in the preferences that the story was seen.
        assertTrue(PrefUtils.isCoupleStoryOpened(activity));
        // Runs the lifecycle to the end so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void closesWhenTheWeddingHasNoStory() {
        // Sofia and Noah's wedding has no story.
        AppSession.getInstance().setCurrentWedding(AppSession.getInstance().getOtherWeddingList().get(0));
        // With a story-less wedding selected, setup alone must leave the activity finishing,
        // before any user input.
        ActivityController<OurStoryActivity> controller = Robolectric.buildActivity(OurStoryActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
