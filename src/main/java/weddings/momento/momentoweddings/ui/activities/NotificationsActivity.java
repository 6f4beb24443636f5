/*
 * Shows the signed-in guest's wedding notifications as a list grouped into dated sections, loaded
 * page by page from the server. Requests go out through NetworkController, and the answers come
 * back as EventBus events: EventBusData carries page and poll-vote replies,
 * NotificationClickedItem carries taps inside a row, and GeneralNotification carries a
 * notification pushed while the screen is open. The scroll listener, pull-to-refresh and the
 * response handler share the paging state (pageIndex, loadMore) and the grouping state (lastDate,
 * lastSection, lastSectionNotifications), and a refresh must reset them together. A single empty
 * view serves both as the error display and as the no-notifications message.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.responsebeans.notifications.GeneralNotification;
import weddings.momento.momentoweddings.network.responsebeans.notifications.MarkNotificationRead;
import weddings.momento.momentoweddings.network.responsebeans.notifications.NotificationClickedItem;
import weddings.momento.momentoweddings.network.responsebeans.notifications.NotificationsResp;
import weddings.momento.momentoweddings.network.responsebeans.notifications.SubmitPollAnswer;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.ui.adapters.NotificationSection;
import weddings.momento.momentoweddings.ui.listeners.EndlessRecyclerViewScrollListener;
import weddings.momento.momentoweddings.utils.DateHelper;

public class NotificationsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Page to ask for next; it starts at 1, the scroll listener bumps it, and a refresh sets it
     * back to 1.
     */
    private int pageIndex = 1;
    /**
     * Cleared once a response reports no more pages; after that, scrolling to the end sends no
     * further requests until a refresh sets it again.
     */
    boolean loadMore = true;
    @BindView(R.id.recyclerViewNotis)
    protected RecyclerView recyclerViewNotis;
    @BindView(R.id.progress_bar)
    protected ProgressBar progressBar;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private SectionedRecyclerViewAdapter sectionAdapter;

    /**
     * True while a pull-to-refresh is in flight, so the swipe spinner stands in for the progress
     * bar; the first response or error that follows clears it.
     */
    private boolean isRefreshing = false;

    @BindView(R.id.empty_view)
    protected RelativeLayout emptyView;

    @BindView(R.id.messageEmptyViewTxt)
    protected TextView messageEmptyViewTxt;

    @BindView(R.id.imgEmptyViewImg)
    protected ImageView imgEmptyViewImg;

    /**
     * Formatted day of the last section built by addDataToRecycler, compared with each incoming
     * item to decide whether that item opens a new section.
     */
    private String lastDate = "";
    private NotificationSection notificationSection;
    /**
     * Section and list that the most recent day's items are appended to, kept across pages so that
     * a day split over two pages stays in one section.
     */
    private NotificationSection lastSection = null;
    private List<GeneralNotification> lastSectionNotifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ButterKnife.bind(this);
        init();

    }

    /**
     * On Lollipop and later the status bar is drawn white; the adapter must be in place before the
     * first request, because the reply is added to it.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.whiteColor));
        }

        initAdapter();
        requestNotifications();
    }

    private void initAdapter() {
        sectionAdapter = new SectionedRecyclerViewAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewNotis.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_notification));
        recyclerViewNotis.addItemDecoration(itemDecorator);

        recyclerViewNotis.setAdapter(sectionAdapter);

        // The page number passed to onLoadMore is not used; pageIndex, kept by this activity,
        // decides which page is fetched.
        EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Fetch the next page while the server reports more pages
                if (loadMore) {
                    pageIndex++;
                    requestNotifications();
                }
            }
        };

        recyclerViewNotis.addOnScrollListener(endlessRecyclerViewScrollListener);

        // Pull-to-refresh throws away every section and loads page 1 again.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );
    }

    /**
     * Resets the paging and grouping state together before asking for page 1, and removing and
     * notifying first empties the list on screen while the new page loads. Example: after pages 1
     * to 3 have loaded and loadMore is false, a refresh sets pageIndex to 1 and loadMore to true,
     * so scrolling can fetch page 2 again.
     */
    void refreshItems() {
        lastDate = "";
        isRefreshing = true;
        pageIndex = 1;
        lastSectionNotifications.clear();
        loadMore = true;
        sectionAdapter.removeAllSections();
        sectionAdapter.notifyDataSetChanged();
        // Load items
        requestNotifications();
    }

    @OnClick(R.id.action_button1)
    protected void onClickedBack() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Requests pageIndex with the session's email, attendee token and wedding token; the result
     * arrives later as an EventBusData with code REQUEST_NOTIFICATIONS. Without a connection it
     * only shows the generic error in the empty view.
     */
    private void requestNotifications() {
        if (NetworkConnection.isConnection(this)) {
           // During a refresh the swipe spinner is already showing, so the progress bar stays
           // hidden.
           if(!isRefreshing)
                showProgressDialog(R.string.please_wait);
            NetworkController.getInstance().requestNotifications(AppSession.getInstance().getUserInfo().email, AppSession.getInstance().getUserInfo().attendee_token, AppSession.getInstance().getWeddingToken(), pageIndex);
        } else {
            showAlertDialog(getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    private void markNotificationRead(MarkNotificationRead read) {
        if (NetworkConnection.isConnection(this)) {
            showProgressDialog(R.string.please_wait);
            NetworkController.getInstance().markNotificationRead(read);
        } else {
            showAlertDialog(getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    /**
     * Sends the poll vote; the progress bar stays up until the SUBMIT_POLL_ANSWER reply reaches
     * onEvent, and when offline only the error view is shown.
     */
    private void submitAnswer(SubmitPollAnswer answer) {
        if (NetworkConnection.isConnection(this)) {
            showProgressDialog(R.string.please_wait);
            NetworkController.getInstance().submitPollAnswer(answer);
        } else {
            showAlertDialog(getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    /**
     * Handles server replies. For a notifications page it first ends any refresh spinner; on
     * success it appends the page and stops further paging when morePages is zero or less, and on
     * failure it puts the message in the empty view. For a poll vote only a failure is acted on,
     * and events with other codes are ignored.
     */
    @Subscribe
    public void onEvent(EventBusData eventBusData) {
        if (eventBusData.getResponseCode() == EventBusKeys.REQUEST_NOTIFICATIONS) {
            dismissProgress();
            if(isRefreshing) {
                isRefreshing = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (eventBusData.isStatus()) {
                hideAlertDialog();
                NotificationsResp notificationsResp = (NotificationsResp) eventBusData.getData();

                // Example: a reply for page 3 with morePages 0 sets loadMore to false, so the next
                // scroll to the end does not ask for page 4.
                if(notificationsResp.morePages <= 0)
                    loadMore = false;

                addDataToRecycler(notificationsResp.notificationList);
            } else
                showAlertDialog(eventBusData.getMessage(), getString(R.string.ok));
        } else if (eventBusData.getResponseCode() == EventBusKeys.SUBMIT_POLL_ANSWER) {
            dismissProgress();
            if (!eventBusData.isStatus()) {
                // Poll vote failed: undo the locally selected answer
                clickedNotification.poll.selectedAnswer = null;
                sectionAdapter.notifyDataSetChanged();
                showAlertDialog(eventBusData.getMessage(), getString(R.string.ok));
            }


        }
    }

    /**
     * Walks the page in list order, converting each timestamp from "MM/dd/yyyy HH:mm" to a day
     * label and opening a new section whenever the label differs from the previous item's.
     * Example: items from day A, A, B give a section A with two items and a section B with one.
     * The empty view is shown only when the adapter, headers included, ends up with no rows.
     */
    private void addDataToRecycler(List<GeneralNotification> generalNotifications) {
        for (GeneralNotification generalNotification : generalNotifications) {
            // One section per day; a page that goes on with the last day adds to its section.
            String date = DateHelper.changeFormat(generalNotification.timestamp, "MM/dd/yyyy HH:mm", "MMM dd, yyyy");
            if (lastSection == null || !date.equals(lastDate)) {
                lastDate = date;
                lastSectionNotifications = new ArrayList<>();
                lastSection = new NotificationSection(this, date, lastSectionNotifications);
                sectionAdapter.addSection(lastSection);
            }
            lastSectionNotifications.add(generalNotification);
        }
        sectionAdapter.notifyDataSetChanged();
        showEmptyView(sectionAdapter.getItemCount() == 0);
    }

    /**
     * Index and item from the last row event; clickedNotification is read again if a poll vote
     * fails.
     */
    private int clickedItemIndex = 0;
    private GeneralNotification clickedNotification;

    /**
     * Row events: action 1 only redraws the list so an expanded row shows its new state. Action 2
     * builds a SubmitPollAnswer from the session credentials and the item's poll token, selected
     * answer and notification id, redraws so the choice shows at once, then sends it. Any other
     * action only stores the clicked item.
     */
    @Subscribe
    public void onEvent(NotificationClickedItem notificationClickedItem) {
        clickedItemIndex = notificationClickedItem.index;
        clickedNotification = notificationClickedItem.generalNotification;

        // action 1: item expanded, action 2: poll option changed
        if (notificationClickedItem.action == 1) {
            sectionAdapter.notifyDataSetChanged();
        } else if (notificationClickedItem.action == 2) {
            SubmitPollAnswer submitPollAnswer = new SubmitPollAnswer();
            submitPollAnswer.attendee_token = AppSession.getInstance().getUserInfo().attendee_token;
            submitPollAnswer.email = AppSession.getInstance().getUserInfo().email;
            submitPollAnswer.wedding_token = AppSession.getInstance().getWeddingToken();
            submitPollAnswer.pollToken = notificationClickedItem.generalNotification.poll.pollToken;
            submitPollAnswer.vote = notificationClickedItem.generalNotification.poll.selectedAnswer;
            submitPollAnswer.notification_id = notificationClickedItem.generalNotification.notificationId;

            Gson gson = new Gson();
            gson.toJson(submitPollAnswer);

            sectionAdapter.notifyDataSetChanged();

            submitAnswer(submitPollAnswer);
        }
    }


    /**
     * Delivered on the main thread, because it changes the adapter and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GeneralNotification generalNotification) {
        // An incoming notification is stamped with the current time. It joins the first section if
        // that section's first item is dated today; otherwise a new dated section goes on top.
        // Same pattern that isTodayDate parses below, so the stamps stay comparable.
        generalNotification.timestamp = DateHelper.getDateToday("MM/dd/yyyy HH:mm");
        // getItemCount counts headers too, so any count above zero means a first section exists;
        // that section's first item is read as the newest.
        if (sectionAdapter.getItemCount() > 0) {
            NotificationSection notificationSection =  (NotificationSection) sectionAdapter.getSectionForPosition(0);
            if(DateHelper.isTodayDate("MM/dd/yyyy HH:mm", notificationSection.notificationList.get(0).timestamp))
                notificationSection.notificationList.add(0, generalNotification);
            else
                addSectionAtStart(generalNotification);
        } else {
            addSectionAtStart(generalNotification);
        }
        // Redraws after either branch and hides any error or empty message, since the list now
        // holds at least one item.
        sectionAdapter.notifyDataSetChanged();
        hideAlertDialog();


    }

    /**
     * addSection appends at the end, so to put the new section first this copies the current
     * sections, removes them all, adds the new one, then re-adds the copies in the order the map
     * returns them. The header uses today's date in "MMM dd, yyyy" form, matching the labels that
     * addDataToRecycler builds.
     */
    private void addSectionAtStart(GeneralNotification generalNotification) {
        List<GeneralNotification> notifications = new ArrayList<>();
        notifications.add(generalNotification);
        String date = DateHelper.getDateToday("MMM dd, yyyy");
        NotificationSection notificationSection = new NotificationSection(this, date, notifications);
        Map<String, Section> sectionMap = sectionAdapter.getCopyOfSectionsMap();
        sectionAdapter.removeAllSections();
        sectionAdapter.addSection(notificationSection);
        for (Map.Entry<String, Section> section : sectionMap.entrySet()) {
            sectionAdapter.addSection(section.getValue());
        }
    }


    /**
     * Overridden so this screen uses its inline progress bar instead of a dialog;
     * showProgressDialog ignores the message id passed to it.
     */
    @Override
    public void dismissProgress() {
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void showProgressDialog(int id) {
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Errors appear inside the empty view with an error icon rather than in a dialog, and the
     * action text is not used. It also ends any refresh spinner and hides the progress bar, so a
     * failed request leaves neither running.
     */
    @Override
    public void showAlertDialog(String message, String action) {
        if(isRefreshing) {
            isRefreshing = false;
            mSwipeRefreshLayout.setRefreshing(false);
        }
        dismissProgress();
        messageEmptyViewTxt.setText(message);
        imgEmptyViewImg.setImageDrawable(getDrawable(R.drawable.ic_wrong2));
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the empty view whatever message it holds.
     */
    public void hideAlertDialog() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Always resets the text and icon to the no-notifications message, so a call with false also
     * replaces any error message still set, even though the view is then hidden.
     */
    public void showEmptyView(boolean status) {
        messageEmptyViewTxt.setText(getString(R.string.no_notifications));
        imgEmptyViewImg.setImageDrawable(getDrawable(R.drawable.ic_no_notifications));

        emptyView.setVisibility(status ? View.VISIBLE : View.GONE);
    }

}
