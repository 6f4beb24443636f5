/*
 * Shows the home tab as a list: a logo row, then a checklist row of setup steps that saved
 * preferences mark as not done, then items fetched from the server. onViewCreated binds the views,
 * builds the adapter and sends the home request. The reply arrives through the EventBus onEvent
 * handler, which rebuilds dataList and notifies the adapter. Pull-to-refresh clears the list and
 * repeats the request, and isRefreshing chooses the swipe spinner over the progress dialog. On tab
 * 0, scrolling hides the custom action bar and recolours the status bar while the first row is off
 * screen.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.responsebeans.ForecastResponseBean;
import weddings.momento.momentoweddings.network.responsebeans.HomeItem;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.EventBusListData;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.ui.activities.ContactPickerActivity;
import weddings.momento.momentoweddings.ui.activities.MainActivity;
import weddings.momento.momentoweddings.ui.activities.MyProfileActivity;
import weddings.momento.momentoweddings.ui.activities.OurStoryActivity;
import weddings.momento.momentoweddings.ui.activities.RegistryActivity;
import weddings.momento.momentoweddings.ui.adapters.HomeRecyclerAdapter;
import weddings.momento.momentoweddings.ui.listeners.ProgressItemClickedListener;
import weddings.momento.momentoweddings.utils.MomentoChecklistItem;
import weddings.momento.momentoweddings.utils.MomentoChecklistItem.MomentoItemType;
import weddings.momento.momentoweddings.utils.PrefUtils;
import weddings.momento.momentoweddings.utils.Utils;

public class WeddingNowFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final int MAX_COMPANIONS = 99;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    private HomeRecyclerAdapter homeRecyclerAdapter;
    LinearLayout mContainer;
    RelativeLayout mActionBar;
    LinearLayout action_button1;
    /**
     * True only during a pull-to-refresh request. It tells getHomeNow to skip the progress dialog
     * and tells onEvent to stop the swipe spinner.
     */
    private boolean isRefreshing = false;
    /**
     * Rows given to HomeRecyclerAdapter. Index 0 is always the logo item, then an optional
     * checklist item, then server items.
     */
    private List<HomeItem> dataList = new ArrayList<>();
    @BindView(R.id.vDot)
    protected View viewDot;
    /**
     * Assigned only in initAdapter and read by the scroll listener to find the first visible row.
     */
    private LinearLayoutManager layoutManager;

    public static WeddingNowFragment getNewInstance() {
        return new WeddingNowFragment();
    }

    @Override
    public void updateDotView() {
        super.updateDotView();
        Utils.hideShowDotView(viewDot,getContext());
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // viewDot stays null until ButterKnife binds it in onViewCreated, so this check skips
        // calls that arrive before the view exists.
        if (menuVisible) {
            if (viewDot != null) {
                Utils.hideShowDotView(viewDot,getContext());
            }
        }
    }

    @Override
    public void setTag() {
        tag = "WeddingNowFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_wedding_now, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before init, because init and initAdapter use the bound recyclerView
        // and swipeRefreshLayout.
        unbinder = ButterKnife.bind(this, view);
        init(view);
        // Sends the first home request. The list shows only the logo and checklist rows until
        // onEvent receives the response.
        getHomeNow();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDotView();
    }

    @Override
    public void onClick(View v) {
        // Only the new_chat id is handled. Other ids fall through with no action.
        switch (v.getId()) {

            case R.id.new_chat:
                openContactPicker();
                break;


        }
    }

    private void init(View view) {

        mContainer = (LinearLayout) view.findViewById(R.id.container);
        mActionBar = (RelativeLayout) view.findViewById(R.id.actionBar);
        action_button1 = (LinearLayout) view.findViewById(R.id.action_button1);

        // Opens the activity's navigation drawer from the custom action bar button.
        action_button1.setOnClickListener(v -> showLeftMenu());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // layoutManager is set in initAdapter, which init calls right after adding this
                // listener, so it exists before any scroll callback fires.
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Only reacts while MainActivity shows tab 0, so scrolling this list has no effect
                // on the bars of the other tabs.
                if (((MainActivity) getActivity()).getCurrentTabIndex() == 0) {
                    // When row 0 (the logo) is not the first visible row, the action bar is hidden
                    // and the status bar takes the light background colour. Scrolling back to the
                    // top restores the bar and the purple colour.
                    if (firstVisiblePosition != 0) {
                        mActionBar.setVisibility(View.GONE);
                        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist from API
                        // 21, so older devices keep their default status bar.
                        if (Build.VERSION.SDK_INT >= 21) {
                            Window window = getActivity().getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(getResources().getColor(R.color.bgLightColor));
                        }
                    } else {
                        mActionBar.setVisibility(View.VISIBLE);

                        if (Build.VERSION.SDK_INT >= 21) {
                            Window window = getActivity().getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(getResources().getColor(R.color.purpleDarkColor));
                        }
                    }
                }
            }
        });

        initAdapter();
    }

    private ArrayList<MomentoChecklistItem> getCheckListFromPrefs() {
        // Adds one item for each setup step that its preference flag marks as not done. The order
        // is profile, chat, post, wedding, registry, couple story. For example, if only the
        // profile is updated and chat opened, the list holds four items: post, wedding, registry
        // and couple story. When every step is done the list is empty.
        ArrayList<MomentoChecklistItem> list = new ArrayList<>();
        if (!PrefUtils.isProfileUpdated(getContext()))
            list.add(new MomentoChecklistItem(MomentoItemType.TYPE_PROFILE));
        if (!PrefUtils.isChatOpened(getContext()))
            list.add(new MomentoChecklistItem(MomentoItemType.TYPE_CHAT));
        if (!PrefUtils.isPostPublished(getContext()))
            list.add(new MomentoChecklistItem(MomentoItemType.TYPE_POST));
        if (!PrefUtils.isWeddingOpened(getContext()))
            list.add(new MomentoChecklistItem(MomentoItemType.TYPE_WEDDING));
        if (!PrefUtils.isRegistryOpened(getContext()))
            list.add(new MomentoChecklistItem(MomentoItemType.TYPE_REGISTRY));
        if (!PrefUtils.isCoupleStoryOpened(getContext()))
            list.add(new MomentoChecklistItem(MomentoItemType.TYPE_COUPLE_STORY));

        return list;
    }

    private void initAdapter() {

        // Profile, couple story and registry steps open their own activities. Wedding, chat and
        // post steps switch MainActivity to tabs 2, 1 and 3.
        ProgressItemClickedListener listener = type -> {
            if(type==MomentoItemType.TYPE_PROFILE)
                startActivity(new Intent(getActivity(), MyProfileActivity.class));
            else if(type==MomentoItemType.TYPE_COUPLE_STORY)
                startActivity(new Intent(getActivity(), OurStoryActivity.class));
            else if(type==MomentoItemType.TYPE_REGISTRY)
                startActivity(new Intent(getActivity(), RegistryActivity.class));
            else if(type==MomentoItemType.TYPE_WEDDING)
                ((MainActivity)getActivity()).setCurrentItem(2);
            else if(type==MomentoItemType.TYPE_CHAT)
                ((MainActivity)getActivity()).setCurrentItem(1);
            else if(type==MomentoItemType.TYPE_POST)
                ((MainActivity)getActivity()).setCurrentItem(3);

        };

        // Logo item
        HomeItem logoItem = new HomeItem();
        logoItem.type = HomeRecyclerAdapter.MOMENTO_LOGO_ITEM;
        dataList.add(logoItem);

        // Checklist item
        HomeItem checklistItem = new HomeItem();
        checklistItem.type = HomeRecyclerAdapter.USER_PROGRESS_ITEM;
        checklistItem.checklistItems = getCheckListFromPrefs();
        // The checklist row is added only when at least one step remains, so a user who has
        // finished every step sees the logo directly above the server items.
        if(checklistItem.checklistItems != null && checklistItem.checklistItems.size() != 0)
            dataList.add(checklistItem);

        homeRecyclerAdapter = new HomeRecyclerAdapter(getContext(), dataList, listener);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(homeRecyclerAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
    }

    /**
     * Clearing dataList before the request leaves the list empty until onEvent rebuilds it with
     * the logo, the checklist and the fresh data.
     */
    void refreshItems() {
        // Set before getHomeNow so that it skips the blocking progress dialog while the swipe
        // spinner is already showing.
        isRefreshing = true;
        dataList.clear();
        getHomeNow();
        homeRecyclerAdapter.notifyDataSetChanged();
    }

    private void openContactPicker() {
        startActivityForResult(new Intent(getContext(), ContactPickerActivity.class), ContactPickerActivity.REQ_CONTACT);
    }

    // Start left side drawer layout
    public void showLeftMenu() {
        ((MainActivity) getActivity()).drawer.openDrawer(Gravity.START);
    }
    // End of left side drawer layout

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getHomeNow() {
        // Offline, no request is sent, so no onEvent call follows; a pull's spinner stops here.
        if (NetworkConnection.isConnection(getContext())) {
            if (!isRefreshing) {
                showProgressDialog(R.string.please_wait);
            }

            // The response is not returned here. NetworkController posts it on the EventBus, where
            // onEvent(EventBusListData) handles code 28.
            NetworkController.getInstance().getHomeNowApis(AppSession.getInstance().getUserInfo().email, AppSession.getInstance().getUserInfo().attendee_token, AppSession.getInstance().getWeddingToken());
        } else {
            // Resets both refresh flags, since no response will arrive to clear them.
            isRefreshing = false;
            swipeRefreshLayout.setRefreshing(false);
            showAlert(-1, getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Subscribe
    public void onEvent(EventBusListData eventBusListData) {
        // 28: home-now response
        if (28 == eventBusListData.getResponseCode()) {
            // The spinner is only stopped for pull-to-refresh requests. The first load used the
            // progress dialog instead, which dismissProgress closes.
            if (isRefreshing) {
                isRefreshing = false;
                swipeRefreshLayout.setRefreshing(false);
            }
            dismissProgress();
            // Rebuilds the logo and checklist rows before any server items are appended, so each
            // response replaces earlier server items instead of adding to them.
            resetDataListAndAddLogoView();
            if (eventBusListData.isStatus()) {
                // A successful response with null data still redraws the list, showing only the
                // logo and checklist rows.
                if (eventBusListData.getData() != null)
                    this.dataList.addAll(eventBusListData.getData());
                homeRecyclerAdapter.notifyDataSetChanged();
            } else {
                // On failure the list is still redrawn with the rebuilt logo and checklist rows,
                // and then the server message is shown in an alert.
                homeRecyclerAdapter.notifyDataSetChanged();
                showAlert(-1, eventBusListData.getMessage(), getString(R.string.ok));
            }
        }
    }

    @Subscribe
    public void onEvent(EventBusData eventBusData) {
        // Only WEATHER_FORECAST responses are handled. A success logs the summary of the first
        // daily forecast entry and changes no views.
        if (eventBusData.getResponseCode() == EventBusKeys.WEATHER_FORECAST) {
            if (eventBusData.isStatus()) {
                ForecastResponseBean beanData = (ForecastResponseBean) eventBusData.getData();
                Log.d("HomeNow", "Weather " + beanData.forecastDaily.weatherData.get(0).summary);
            } else
                showAlert(-1, eventBusData.getMessage(), getString(R.string.ok));

        }
    }

    /**
     * Re-reads the checklist from preferences, so steps completed since the last load drop out of
     * the checklist row on each response.
     */
    private void resetDataListAndAddLogoView(){
        dataList.clear();
        HomeItem logoItem = new HomeItem();
        logoItem.type = HomeRecyclerAdapter.MOMENTO_LOGO_ITEM;
        dataList.add(logoItem);

        HomeItem checklistItem = new HomeItem();
        checklistItem.type = HomeRecyclerAdapter.USER_PROGRESS_ITEM;
        checklistItem.checklistItems = getCheckListFromPrefs();
        if(checklistItem.checklistItems != null && checklistItem.checklistItems.size() != 0)
            dataList.add(checklistItem);
    }
}
