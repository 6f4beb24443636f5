/*
 * Shows the couple's story as swipeable pages, one per story item, with a dot indicator. onCreate
 * finishes at once when the current wedding has no story; otherwise it requests the stories. The
 * COUPLE_STORY reply arrives through EventBus, fills coupleStoryItems and builds one fragment per
 * item. The pager adapter reads straight from the fragments list, so that list must be complete
 * before the adapter is attached.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.Subscribe;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.responsebeans.couplestory.CoupleStoryItem;
import weddings.momento.momentoweddings.network.responsebeans.couplestory.CoupleStoryResp;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.ui.fragments.BaseFragment;
import weddings.momento.momentoweddings.ui.fragments.StoryPicFragment;
import weddings.momento.momentoweddings.ui.fragments.StoryTextFragment;
import weddings.momento.momentoweddings.utils.PrefUtils;

public class OurStoryActivity extends BaseActivity {

    private int pageIndex = 1;

    private ViewPager mPager;
    private ScreenSlidePagerAdapter mPagerAdapter;

    /**
     * Items from the latest reply; each reply clears the list first.
     */
    private List<CoupleStoryItem> coupleStoryItems = new ArrayList<>();
    /**
     * Pages shown by the pager, in the same order as coupleStoryItems.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_story);
        ButterKnife.bind(this);
        // Runs before the hasStory check, so it is recorded even when the activity closes straight
        // away.
        PrefUtils.coupleStoryOpened(this);

        // The screen is shown only when hasStory is exactly 1; any other value finishes without a
        // request.
        if (AppSession.getInstance().getCurrentWedding().hasStory == 1) {
            init();
            requestCoupleStory();
        } else
            finish();

    }

    /**
     * Builds every page first, then attaches the adapter and binds the indicator, so both see the
     * full page count.
     */
    private void setUpStories() {

        // Stories without media get a text-only page
        for (CoupleStoryItem coupleStoryItem : coupleStoryItems) {
            BaseFragment fragment = null;
            // A null mediaURL picks the text page; any non-null value picks the picture page with
            // that URL.
            if (coupleStoryItem.mediaURL == null) {
                fragment = StoryTextFragment.getNewInstance(coupleStoryItem.title, coupleStoryItem.message);
            } else {
                fragment = StoryPicFragment.getNewInstance(coupleStoryItem.title, coupleStoryItem.message, coupleStoryItem.mediaURL);
            }
            fragments.add(fragment);
        }


        mPager = findViewById(R.id.view_pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Bound after the adapter is set, so it can draw one dot per page.
        CircleIndicator mIndicator = findViewById(R.id.indicator);

        // Binding indicator with ViewPager
        mIndicator.setViewPager(mPager);

    }

    /**
     * On Lollipop and later the status bar takes the light background color.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bgLightColor));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.action_button1)
    protected void onClickedBack() {
        finish();
    }

    /**
     * Asks for pageIndex, which stays 1 here, with the session's email, attendee token and wedding
     * token, and the reply comes back as COUPLE_STORY. When offline it shows the generic error
     * through BaseActivity's three-argument showAlertDialog.
     */
    private void requestCoupleStory() {
        if (NetworkConnection.isConnection(this)) {
            showProgressDialog(R.string.please_wait);
            NetworkController.getInstance().getCoupleStories(AppSession.getInstance().getUserInfo().email, AppSession.getInstance().getUserInfo().attendee_token, AppSession.getInstance().getWeddingToken(), pageIndex);
        } else {
            showAlertDialog(-1, getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    /**
     * Handles only COUPLE_STORY replies. It hides the progress indicator, then either replaces
     * coupleStoryItems with the reply's items and builds the pages, or shows the server's message,
     * leaving the list empty.
     */
    @Subscribe
    public void onEvent(EventBusData eventBusData) {
        if (eventBusData.getResponseCode() == EventBusKeys.COUPLE_STORY) {
            dismissProgress();
            coupleStoryItems.clear();
            if (eventBusData.isStatus()) {
                CoupleStoryResp coupleStoryResp = (CoupleStoryResp) eventBusData.getData();
                coupleStoryItems.addAll(coupleStoryResp.storyItems);

                setUpStories();

            } else
                showAlertDialog(eventBusData.getMessage(), getString(R.string.ok));
        }

    }


    /**
     * Serves the prebuilt fragments by position; the state adapter may drop a page's view and
     * state once it scrolls out of range, but the fragment objects stay in the list.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
