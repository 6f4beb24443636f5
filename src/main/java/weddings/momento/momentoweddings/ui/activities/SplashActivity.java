/*
 * Runs a splash screen that fetches the user's wedding list while a splash delay runs, then opens
 * MainActivity. The flags isCallInProgress and launchTimeCompleted decide whether onDelayComplete
 * or onSuccess, whichever finishes last, calls openNextActivity. A successful response picks the
 * current wedding: the saved default token if it is in the list, otherwise the first wedding. An
 * empty list shows the no-wedding view instead. A failed call, or no connection, goes through
 * showAlertDialog, which sets isErrorOccurred so openNextActivity never navigates; an
 * invalid-token reply instead clears stored data and opens email verification.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.requestbeans.AttendeeListPostBody;
import weddings.momento.momentoweddings.network.requestbeans.RequestByEmailAndToken;
import weddings.momento.momentoweddings.network.responsebeans.Couple;
import weddings.momento.momentoweddings.network.responsebeans.UserBasic;
import weddings.momento.momentoweddings.network.responsebeans.WeddingBean;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.EventBusListData;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.ui.activities.base.SplashBase;
import weddings.momento.momentoweddings.ui.views.ButtonRoundedCorner;
import weddings.momento.momentoweddings.utils.MomentoApplication;

public class SplashActivity extends SplashBase {
    /**
     * Set in onResume and used by logWebEvent, so the click handlers depend on onResume having
     * run.
     */
    private Tracker mTracker;
    /**
     * True from the moment the wedding-list request is sent until a successful response arrives;
     * while true, onDelayComplete leaves navigation to onSuccess.
     */
    private boolean isCallInProgress = false;
    /**
     * Set when the splash delay ends, so a later successful onSuccess knows it may navigate at
     * once.
     */
    private boolean launchTimeCompleted = false;
    /**
     * Set by showAlertDialog and showEmptyView; once true, openNextActivity does nothing and the
     * splash stays on the error or empty view.
     */
    private boolean isErrorOccurred = false;
    private long splashStartTime = 0;

    @BindView(R.id.empty_view)
    protected RelativeLayout emptyView;

    @BindView(R.id.imgEmptyViewImg)
    protected ImageView imgEmptyViewImg;

    @BindView(R.id.messageEmptyViewTxt)
    protected TextView messageEmptyViewTxt;

    @BindView(R.id.see_momento_in_action)
    protected TextView actionTxt;

    @BindView(R.id.contactView)
    protected RelativeLayout contactView;

    @BindView(R.id.btnWeb)
    protected ButtonRoundedCorner btnWeb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so elapsed times in onSuccess and launchActivity are
        // measured from the very start of creation.
        splashStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        ButterKnife.bind(this);

        String email = AppSharedPreferences.getInstance(SplashActivity.this).getUserEmail();
        String attendeeToken = AppSharedPreferences.getInstance(SplashActivity.this).getAttendeeToken();
        // Sent before runDelay, so isCallInProgress is already true when the delay starts and the
        // request and the delay run side by side.
        getWeddingList(attendeeToken, email);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.purpleDarkColor));
        }
        // Starts the base-class delay; its end is handled by the onDelayComplete override below.
        runDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracker is fetched on every resume; logWebEvent needs it.
        mTracker = ((MomentoApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("Image~" + SplashActivity.class.getName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDelayComplete() {
        // If the request has not answered yet, only the flag is recorded and onSuccess will
        // navigate later; if it failed, isErrorOccurred blocks openNextActivity anyway.
        if (!isCallInProgress) {
            openNextActivity();
        }
        launchTimeCompleted = true;
    }

    private void openNextActivity() {
        if (!isErrorOccurred) {
            // Restores the stored user JSON into AppSession first, because requestAttendees reads
            // the attendee token and email from that user info.
            AppSession.getInstance().setUserInfo(new Gson().fromJson(AppSharedPreferences.getInstance(SplashActivity.this)
                    .getUserData(), UserBasic.class));

            // Needs both the user info set just above and the wedding token chosen in onSuccess;
            // it is sent before MainActivity is launched.
            requestAttendees();

            // Passes the launching intent's extras so launchActivity can hand any notification
            // bundle on through AppSession; the splash finishes.
            launchActivity(MainActivity.class, getIntent().getExtras(), true);
        }
    }

    private void getWeddingList(String attendeeToken, String email) {
        // With no connection no request is sent and isCallInProgress stays false; the alert path
        // sets isErrorOccurred, so the delay ending does not navigate.
        if (NetworkConnection.isConnection(SplashActivity.this)) {
            isCallInProgress = true;
            RequestByEmailAndToken requestBody = new RequestByEmailAndToken();
            requestBody.attendeeToken = attendeeToken;
            requestBody.email = email;
            NetworkController.getInstance().getWeddingList(SplashActivity.this, requestBody);
        } else {
            showAlertDialog(10, getString(R.string.connect_to_internet), getString(R.string.ok));
        }
    }

    @Override
    public void onActionDone(int code) {
        super.onActionDone(code);
        // Action code 10 is the one passed by the connection and server-error alerts in this
        // class; it closes the splash.
        if (code == 10) {
            finish();
        }
    }

    @Subscribe
    public void onSuccess(EventBusListData<WeddingBean> data) {
        // 4 is the response code of the wedding list request
        if (data.getResponseCode() == EventBusKeys.WEDDING_LIST_CODE) {
            long splashEndTime = System.currentTimeMillis();
            long timeInMillis = splashEndTime - splashStartTime;
            dismissProgress();
            if (data.isStatus()) {
                isCallInProgress = false;
                List<WeddingBean> myWeddingList = data.getData();
                AppSession.getInstance().setWeddingList(myWeddingList);
                // Default wedding token saved on an earlier run; an empty string means none is
                // stored.
                String weddingToken = AppSharedPreferences.getInstance(SplashActivity.this).getWeddingDefaultToken();

                String token = "";
                Couple couple = null;
                int notificationCount = 0;
                WeddingBean weddingBean = null;
                // Example: saved "B" with list [A, B] picks B with its couple and unread count;
                // saved "C" with [A, B] falls back to A and saves "A" as the new default; saved
                // "C" with an empty list saves "" and shows the empty view.
                if (!weddingToken.equals("")) {
                    boolean isDefaultPresent = false;
                    for (WeddingBean wdb : myWeddingList) {
                        if (wdb.weddingToken.equals(weddingToken)) {
                            isDefaultPresent = true;
                            weddingBean = wdb;
                            notificationCount = weddingBean.unreadNotifications;
                            couple = weddingBean.couple;
                            token = weddingBean.weddingToken;
                            break;
                        }
                    }
                    if (!isDefaultPresent && myWeddingList.size() > 0) {
                        weddingBean = myWeddingList.get(0);
                        token = myWeddingList.get(0).weddingToken;
                        notificationCount = myWeddingList.get(0).unreadNotifications;
                        couple = myWeddingList.get(0).couple;
                    } else if (!isDefaultPresent && myWeddingList.isEmpty()) {
                        token = "";
                        showEmptyView(true);
                    }
                    // These four writes run in every case of this branch, so a default that no
                    // longer exists is replaced, or cleared with a null couple and zero count.
                    AppSharedPreferences.getInstance(SplashActivity.this).saveWeddingDefaultToken(token);
                    AppSession.getInstance().setCouple(couple);
                    AppSharedPreferences.getInstance(SplashActivity.this).updateNotificationCount(notificationCount);
                    AppSession.getInstance().setWeddingToken(token);
                } else {
                    // No saved default: the first wedding becomes the default; this branch does
                    // not update the notification count.
                    if (myWeddingList.size() > 0) {
                        AppSharedPreferences.getInstance(SplashActivity.this).saveWeddingDefaultToken(myWeddingList.get(0).weddingToken);
                        AppSession.getInstance().setWeddingToken(myWeddingList.get(0).weddingToken);
                        AppSession.getInstance().setCouple(myWeddingList.get(0).couple);
                        weddingBean = myWeddingList.get(0);
                    } else {
                        showEmptyView(true);
                    }
                }
                // Null when the list is empty.
                AppSession.getInstance().setCurrentWedding(weddingBean);
                // Navigates now only if the delay has already ended; otherwise onDelayComplete
                // does it. With an empty list, showEmptyView has set isErrorOccurred, so nothing
                // opens.
                if (launchTimeCompleted) {
                    openNextActivity();
                }
            } else {
                // The server message is matched case-insensitively against this exact text; stored
                // preferences are wiped and the user must verify the email again.
                if (data.getMessage().equalsIgnoreCase("Your token is invalid")) {
                    AppSharedPreferences.getInstance(SplashActivity.this).clearData();
                    launchActivity(EmailVerificationActivity.class, true);
                } else {
                    // isCallInProgress stays true here, so onDelayComplete will not navigate
                    // either.
                    showAlertDialog(10, data.getMessage(), getString(R.string.ok));
                }
            }
        }
    }

    @Override
    public void launchActivity(Class<?> classOfActivity, Bundle extras, boolean finish) {
        Intent intent = new Intent(SplashActivity.this, classOfActivity);
        // The extras travel through AppSession, not on the intent; null extras clear any earlier
        // bundle so an old notification is not handed on again.
        if (extras != null) {
            AppSession.getInstance().setNotificationBundle(extras);
        } else {
            AppSession.getInstance().clearNotificationBundle();
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
        long splashEndTime = System.currentTimeMillis();
        long timeInMillis = splashEndTime - splashStartTime;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so openNextActivity reads the newest extras.
        setIntent(intent);
    }

    private void requestAttendees() {
        AttendeeListPostBody requestData = new AttendeeListPostBody();
        // Requires AppSession user info, which openNextActivity sets just before calling this.
        requestData.attendeeToken = AppSession.getInstance().getUserInfo().attendee_token;
        requestData.weddingToken = AppSession.getInstance().getWeddingToken();
        requestData.email = AppSession.getInstance().getUserInfo().email;
        NetworkController.getInstance().getAttendeeList(SplashActivity.this, requestData);
    }

    protected void sendMail() {
        // Opens a mail app addressed to the support address with the info string as subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.info));
        intent.setData(Uri.parse("mailto:support@app.example"));
        startActivity(intent);
    }

    @OnClick(R.id.actionBtn)
    protected void onActionClicked() {
        // Logs the click before playing the promo video; MediaPlayerActivity receives the address
        // in the "url" extra.
        logWebEvent();
        Intent intent = new Intent(this, MediaPlayerActivity.class);
        intent.putExtra("url", "https://app.example/in_action.mp4");
        startActivity(intent);
    }

    @OnClick(R.id.btnWeb)
    protected void visitWebsite() {
        logWebEvent();
        // Logs the click and opens the website in a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example"));
        startActivity(intent);
    }

    /**
     * Shows no dialog: the message and button text are not used. The empty view shows the generic
     * error instead, and the contact view and web button are hidden.
     */
    @Override
    public void showAlertDialog(int actionCode, String msg, String btnTitle) {
        // Setting this flag keeps openNextActivity from navigating after the delay ends.
        isErrorOccurred = true;
        messageEmptyViewTxt.setText(getString(R.string.something_went_wrong));
        imgEmptyViewImg.setImageDrawable(getDrawable(R.drawable.ic_wrong2));
        emptyView.setVisibility(View.VISIBLE);
        contactView.setVisibility(View.INVISIBLE);
        btnWeb.setVisibility(View.INVISIBLE);
    }

    public void showEmptyView(boolean isError) {
        // isErrorOccurred is set whatever isError is, so navigation is blocked even when it is
        // false; isError only controls whether emptyView is shown.
        isErrorOccurred = true;
        messageEmptyViewTxt.setText(getString(R.string.no_wedding));
        imgEmptyViewImg.setImageDrawable(getDrawable(R.drawable.ic_no_wedding));
        String bottomStr = getResources().getString(R.string.know_about_momento);
        bottomStr = getResources().getString(R.string.show_momento_in_action);
        // Html.fromHtml renders the markup in the string resource.
        actionTxt.setText(Html.fromHtml(bottomStr));
        emptyView.setVisibility(isError ? View.VISIBLE : View.GONE);
        // Unlike showAlertDialog, the no-wedding view shows the contact area and the web button.
        contactView.setVisibility(View.VISIBLE);
        btnWeb.setVisibility(View.VISIBLE);
    }

    private void logWebEvent(){
        // Reports the click twice: as a viewed-content app event and as an Analytics event with
        // category AppClick and action Web.
        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT);
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("AppClick")
                .setAction("Web")
                .build());
    }
}
