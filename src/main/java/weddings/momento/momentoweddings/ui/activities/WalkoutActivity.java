/*
 * Runs a four-page intro walkthrough before email verification, or skips it. onCreate routes away
 * first: a logged-in user goes to SplashActivity, and a user who already finished the walkthrough
 * goes to EmailVerificationActivity, each time finishing this activity. Otherwise four
 * WalkoutFragment pages are built once and served by an inner adapter to a ViewPager with a dot
 * indicator. The Continue button shows only on the last page. Tapping it records the walkthrough
 * as viewed in AppSharedPreferences and moves on, so later launches skip it.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.security.MessageDigest;

import me.relex.circleindicator.CircleIndicator;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.ui.fragments.WalkoutFragment;

public class WalkoutActivity extends BaseActivity {

    protected final String TAG = "TutorialActivity";



    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next wizard steps.
     */
    private ViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private ScreenSlidePagerAdapter mPagerAdapter;
    /**
     * Pages beyond the first; getCount adds one, so the pager holds four pages, indexes 0 to 3.
     */
    static final int NUMBER_PAGES = 3;
    private static final int RC_SIGN_IN = 2;
    private ImageButton mBtnFbLogin;


    private Fragment fragmentIntro1;
    private Fragment fragmentIntro2;
    private Fragment fragmentIntro3;
    private Fragment fragmentIntro4;

    @BindView(R.id.btnContinue)
    protected Button btnContinue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkout);
        ButterKnife.bind(this);
        // Logs a Base64 SHA digest of each signing certificate; it runs before the routing checks,
        // so it logs on every launch of this screen.
        getKeyHash();
        // The logged-in check comes before the tutorial check, so a logged-in user never reaches
        // email verification from here. Each return stops page setup for an activity that
        // launchActivity has already finished.
        if(AppSharedPreferences.getInstance(this).getIsLoggedIn()){
            launchActivity(SplashActivity.class,true);
            return;
        }

        if (AppSharedPreferences.getInstance(this).isTutorialViewed()) {
            launchActivity(EmailVerificationActivity.class,true);
            return;
        }


        fragmentIntro1=WalkoutFragment.
                getNewInstance(getResources().getString(R.string.title_1),getResources().getString(R.string.msg_1),R.drawable.ic_wizard1);
        fragmentIntro2=WalkoutFragment.
                getNewInstance(getResources().getString(R.string.title_2),getResources().getString(R.string.msg_2),R.drawable.ic_wizard2);
        fragmentIntro3=WalkoutFragment.
                getNewInstance(getResources().getString(R.string.title_3),getResources().getString(R.string.msg_3),R.drawable.ic_wizard5);
        fragmentIntro4=WalkoutFragment.
                getNewInstance(getResources().getString(R.string.title_4),getResources().getString(R.string.msg_4),R.drawable.ic_wizard3);



        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.view_pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());

        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the last of the four pages, so Continue appears only there and hides
                // again if the user swipes back.
                if (position == 3) {
                    btnContinue.setVisibility(View.VISIBLE);
                } else {
                    btnContinue.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        // The indicator takes its dot count from the pager's adapter, so setAdapter has to run
        // first.
        indicator.setViewPager(mPager);

        init();
    }

    private void init() {

        // Hidden at start because page 0 gets no onPageSelected call, so the listener would never
        // hide it there.
        btnContinue.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btnContinue)
    protected void onClickBtnContinue() {

        goToEmailVerification();

    }

    private void goToEmailVerification() {

        // The flag is written before leaving, so the next onCreate sends the user straight to
        // email verification.
        AppSharedPreferences.getInstance(this).setIsTutorialViewed(true);
        launchActivity(EmailVerificationActivity.class,true);
    }

    /**
     * A simple pager adapter that represents the 4 walkthrough fragments, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 2 map to the first three pages; any other position, including 3, returns
         * the fourth, always the same stored instances.
         */
        @Override
        public Fragment getItem(int position) {


            if (position==0) {
                return fragmentIntro1;
            } else if (position==1) {
                return fragmentIntro2;
            } else if (position==2) {
                return fragmentIntro3;
            } else {
                return fragmentIntro4;
            }
        }

        @Override
        public int getCount() {
            // 3 + 1 = 4 pages, matching the four fragments and the index-3 check in
            // onPageSelected.
            return NUMBER_PAGES+1;
        }
    }


    private void welcomeUserAndLeave(String personName) {

        Toast.makeText(this, getString(R.string.welcome) + " " + personName, Toast.LENGTH_LONG).show();
        goToEmailVerification();
    }

    /**
     * Any failure, such as a missing digest algorithm, is caught and ignored, so onCreate carries
     * on.
     */
    private void getKeyHash(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" names SHA-1 in the standard Java providers, giving a 20-byte digest per
                // signature.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e(TAG,"KeyHash  -->>"+Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
        }
    }


}
