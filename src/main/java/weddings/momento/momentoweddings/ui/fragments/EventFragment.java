/*
 * Lists the wedding's events page by page from the server and lets the user mark each one as
 * attending, with a number of companions, or as not attending. Requests go out through
 * NetworkController, and their results come back later to onEvent, keyed by response code. Event
 * pages are appended to the shared events list, and status replies patch one entry of it. Paging
 * is tracked by pageIndex and loadMore, which refreshItems resets along with the list. The chosen
 * status and companion count wait in mPendingStatus and numberCompanions until the reply arrives.
 * A later tap overwrites them, so a reply applies whatever values are current when it lands.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.responsebeans.events.Event;
import weddings.momento.momentoweddings.network.responsebeans.events.EventsResp;
import weddings.momento.momentoweddings.network.responsebeans.events.UpdateEventStatus;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.ui.activities.EventInfoActivity;
import weddings.momento.momentoweddings.ui.activities.MainActivity;
import weddings.momento.momentoweddings.ui.adapters.EventsRecyclerAdapter;
import weddings.momento.momentoweddings.ui.listeners.EndlessRecyclerViewScrollListener;
import weddings.momento.momentoweddings.utils.AlertUtils;
import weddings.momento.momentoweddings.utils.Utils;

/**
 * Shows the wedding's events and lets the user set their attendance status.
 */
public class EventFragment extends BaseFragment {

    /**
     * Request code for the event detail screen. onActivityResult reloads the list when that screen
     * returns RESULT_OK.
     */
    private static final int EVENT_INFO_RESULT = 1;
    private static final int MAX_COMPANIONS = 99;

    @BindView(R.id.empty_view)
    protected RelativeLayout emptyView;
    @BindView(R.id.imgEmptyViewImg)
    protected ImageView imgEmptyViewImg;
    @BindView(R.id.messageEmptyViewTxt)
    protected TextView messageEmptyViewTxt;

    private OnFragmentInteractionListener mListener;

    @BindView(R.id.vDot)
    protected View viewDot;
    @BindView(R.id.rvEvents)
    protected RecyclerView rvEvents;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    private EventsRecyclerAdapter adapter;
    private BottomSheetDialog attendingSheetDialog;
    /**
     * Status chosen by the last option tap. onEvent writes it into the event once the server
     * confirms the update.
     */
    private int mPendingStatus = Event.STATUS_NOT_REPLY;
    /**
     * Next page to request. It starts at 1 and is advanced only by a successful page reply.
     */
    private int pageIndex = 1;
    /**
     * Companion count being edited in the bottom sheet. It is copied into the event on a confirmed
     * attending update.
     */
    private int numberCompanions = 0;
    /**
     * Cleared when the server reports no more pages, which stops scroll-triggered requests until a
     * refresh.
     */
    private boolean loadMore = true;
    List<Event> events = new ArrayList<>();
    /**
     * True while a swipe refresh is pending. It suppresses the progress dialog and tells onEvent
     * to stop the spinner.
     */
    private boolean isRefreshing = false;
    /**
     * Set between onPause and onResume. Status replies arriving in that window leave the list
     * unchanged.
     */
    private boolean isOnPausedCalled = false;

    public EventFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_event, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come first, because setUpAdapter and requestEvents both use the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        setUpAdapter();
        requestEvents();
    }

    private void setUpAdapter(){
        adapter = new EventsRecyclerAdapter(getContext(), events);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,false);
        rvEvents.setLayoutManager(linearLayoutManager);
        rvEvents.setAdapter(adapter);

        // Fires as the user scrolls near the end of the list. The page number it supplies is
        // unused, since pageIndex drives the request.
        EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener =
                new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        if(loadMore) {
                            requestEvents();
                        }
                    }
                };

        rvEvents.addOnScrollListener(endlessRecyclerViewScrollListener);

        // The id says which part of the row was tapped: the card opens details, and the two option
        // areas choose a status.
        adapter.setItemSelectedListener((item, position, id) -> {
            if(id == R.id.card_container){
                goToEventInfo(events.get(position).eventId);
            } else if(id == R.id.lyOption1 || id == R.id.lyOption2){
                Event event = (Event) item;
                // Option 1 means attending and option 2 means not attending. The choice is stored
                // before any request so the reply handler can apply it.
                mPendingStatus = id == R.id.lyOption1 ? Event.STATUS_ATTENDING : Event.STATUS_NOT_ATTENDING;

                // Attending first asks for a companion count. Not attending is sent at once with
                // zero companions.
                if(id == R.id.lyOption1) {
                    openCompanionsRequest(event.companions, position, event.eventId);
                } else {
                    updateStatus(position, mPendingStatus, 0, event.eventId);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
    }

    /**
     * Resets to page 1 and empties the list before asking again, so the reloaded pages replace the
     * old rows rather than duplicate them.
     */
    void refreshItems(){
        isRefreshing = true;
        pageIndex = 1;
        events.clear();
        loadMore = true;
        dismissError();
        adapter.notifyDataSetChanged();
        requestEvents();
    }

    void onItemsLoadComplete(){
        isRefreshing = false;
        // Stop refresh animation
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.hideShowDotView(viewDot, getContext());
        // Clearing the flag lets later status replies update the list again.
        isOnPausedCalled = false;
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPausedCalled = true;
    }

    @Override
    public void updateDotView() {
        super.updateDotView();
        Utils.hideShowDotView(viewDot, getContext());
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if(menuVisible && viewDot != null){
            Utils.hideShowDotView(viewDot, getContext());
        }
    }

    @Override
    public void setTag() {
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host must be MainActivity, whose drawer opens from the start edge. Any other host fails
     * the cast.
     */
    @OnClick(R.id.action_button1)
    public void showLeftMenu(){
        ((MainActivity) getActivity()).drawer.openDrawer(Gravity.START);
    }

    private void goToEventInfo(long eventId){
        Intent detailsIntent = new Intent(getActivity(), EventInfoActivity.class);
        detailsIntent.putExtra("EventId", eventId);
        startActivityForResult(detailsIntent, EVENT_INFO_RESULT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Lets an interaction in this fragment be passed on to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Without a connection, no request is made and the error view is shown instead. The progress
     * dialog is skipped during a swipe refresh because the spinner already shows progress.
     */
    private void requestEvents(){
        if(NetworkConnection.isConnection(getContext())){
            if(!isRefreshing) {
                showProgressDialog(R.string.please_wait);
            }
            NetworkController.getInstance().getEvents(AppSession.getInstance()
                    .getUserInfo().email,AppSession.getInstance()
                    .getUserInfo().attendee_token,
                    AppSession.getInstance().getWeddingToken(), pageIndex);
        } else {
            showAlert(-1, getString(R.string.something_went_wrong),
                    getString(R.string.ok));
        }
    }

    /**
     * The row position travels with the request so the reply can find the row to patch.
     */
    private void updateStatus(int position, int myStatus, int companions, long eventId){
        if(NetworkConnection.isConnection(getContext())){
            UpdateEventStatus updateEventStatus = new UpdateEventStatus();
            updateEventStatus.attendeeToken = AppSession.getInstance().getUserInfo().attendee_token;
            updateEventStatus.weddingToken = AppSession.getInstance().getWeddingToken();
            updateEventStatus.email = AppSession.getInstance().getUserInfo().email;
            updateEventStatus.status = myStatus;
            updateEventStatus.eventId = eventId;
            updateEventStatus.companions = companions;
            showProgressDialog(R.string.please_wait);
            NetworkController.getInstance().updateEventStatus(updateEventStatus, position);
        } else {
            showAlert(-1, getString(R.string.something_went_wrong),
                    getString(R.string.ok));
        }
    }

    @Subscribe
    public void onEvent(EventBusData eventBusData){
        if(eventBusData.getResponseCode() == EventBusKeys.EVENTS){
            dismissProgress();
            if(isRefreshing){
                onItemsLoadComplete();
            }
            if(eventBusData.isStatus()){
                EventsResp eventsResp = (EventsResp) eventBusData.getData();

                // For example, a reply for page 2 with morePages 0 ends paging, yet pageIndex
                // still advances to 3 below.
                if(eventsResp.morePages <= 0){
                    loadMore = false;
                }

                pageIndex++;

                if(eventsResp.events != null) {
                    events.addAll(eventsResp.events);
                }

                adapter.notifyDataSetChanged();
            } else {
                showAlert(-1, eventBusData.getMessage(),
                        getString(R.string.ok));
            }
        } else if(eventBusData.getResponseCode() == EventBusKeys.UPDATE_EVENT_STATUS){
            dismissProgress();

            // A reply that arrives while paused only dismisses the progress dialog. The row keeps
            // its old status until the next refresh.
            if(!isOnPausedCalled){
                if(eventBusData.isStatus()){
                    // The reply's id is used as an index into events, so it must be the row
                    // position sent with the update. Companions are kept only for attending; not
                    // attending stores 0.
                    events.get((int) eventBusData.getId()).myStatus = mPendingStatus;
                    events.get((int) eventBusData.getId()).companions = mPendingStatus == Event.STATUS_ATTENDING ? numberCompanions : 0;
                    AlertUtils.showToast(R.string.status_updated);
                    adapter.notifyDataSetChanged();
                } else {
                    showAlert(-1, eventBusData.getMessage(),
                            getString(R.string.ok));
                }
            }
        }
    }

    /**
     * Starts the counter from the event's current companions and shows it in a bottom sheet.
     * Submit sends the update with the counter's value and closes the sheet, while dismissing the
     * sheet sends nothing.
     */
    private void openCompanionsRequest(int companions, int position, long eventId){
        numberCompanions = companions;
        attendingSheetDialog = new BottomSheetDialog(getContext());
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_companions, null, false);
        TextView companionsNumber = (TextView) view.findViewById(R.id.number_companions);
        // Positive counts get a plus sign, so 3 shows "+3" and 0 shows "0".
        companionsNumber.setText((numberCompanions > 0 ? "+" : "") + numberCompanions);
        ImageView companionsMinus = (ImageView) view.findViewById(R.id.companions_minus);
        ImageView companionsPlus = (ImageView) view.findViewById(R.id.companions_plus);
        RelativeLayout companionsSubmit = (RelativeLayout) view.findViewById(R.id.submit);

        companionsSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatus(position, mPendingStatus, numberCompanions, eventId);
                attendingSheetDialog.dismiss();
            }
        });

        companionsMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements, then clamps: from 0 it goes to -1 and back to 0. Plus works the same
                // way at the top, where 99 becomes 100 and is clamped back to MAX_COMPANIONS.
                numberCompanions = Math.max(0, --numberCompanions);
                companionsNumber.setText((numberCompanions > 0 ? "+" : "") + numberCompanions);
            }
        });

        companionsPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberCompanions = Math.min(MAX_COMPANIONS, ++numberCompanions);
                companionsNumber.setText((numberCompanions > 0 ? "+" : "") + numberCompanions);
            }
        });

        attendingSheetDialog.setCancelable(true);
        attendingSheetDialog.setContentView(view);

        attendingSheetDialog.show();
    }

    /**
     * Replaces the base alert for this screen: it ends any refresh and shows the empty view with a
     * fixed error text and image in place of a dialog.
     */
    @Override
    public void showAlert(int requestCode, String message, String buttonText) {
        onItemsLoadComplete();
        messageEmptyViewTxt.setText(getActivity().getString(R.string.something_went_wrong));
        imgEmptyViewImg.setImageDrawable(getActivity().getDrawable(R.drawable.ic_wrong2));
        emptyView.setVisibility(View.VISIBLE);
    }

    public void dismissError() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == EVENT_INFO_RESULT && resultCode == Activity.RESULT_OK){
            refreshItems();
        }
    }
}
