/*
 * Loads one registry's gift items in pages: setRegistryTypeItem sends the first request, the
 * scroll listener sends later ones, and replies come back as bus events that onEvent appends to
 * the list given to the adapter. registerEventBus must run before replies are due, and
 * setRegistryTypeItem before any reply reaches onEvent, which reads the registry's id. pageIndex
 * and loadMore are the state shared between requests and replies.
 */
package weddings.momento.momentoweddings.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.responsebeans.registry.RegistryItem;
import weddings.momento.momentoweddings.network.responsebeans.registry.RegistryResp;
import weddings.momento.momentoweddings.network.responsebeans.registry.RegistryTypeItem;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.ui.adapters.GiftRegistryListAdapter;
import weddings.momento.momentoweddings.ui.listeners.EndlessRecyclerViewScrollListener;

/**
 * One registry page of the gift registry pager: the registry's items, loaded page by page. Every
 * page registers on the bus, so a reply is taken only when its id is this registry's id.
 */
public class RegistryView extends FrameLayout {

    private RegistryTypeItem registryTypeItem;
    private List<RegistryItem> registryItems = new ArrayList<>();
    private GiftRegistryListAdapter adapter;
    private TextView messageView;
    /**
     * The next server page to ask for; it starts at 1 and advances only on a successful reply, so
     * a failed page is asked for again on the next request.
     */
    private int pageIndex = 1;
    /**
     * Turns false once a reply reports no more pages, after which scroll-triggered loads do
     * nothing.
     */
    private boolean loadMore = true;

    public RegistryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_registry, this, true);
        messageView = (TextView) findViewById(R.id.messageTxt);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvRegistry);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GiftRegistryListAdapter(context, registryItems);
        recyclerView.setAdapter(adapter);
        // The listener's own page number is ignored; the page sent is always pageIndex.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (loadMore) {
                    requestItems();
                }
            }
        });
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void setRegistryTypeItem(RegistryTypeItem registryTypeItem) {
        this.registryTypeItem = registryTypeItem;
        requestItems();
    }

    private void requestItems() {
        // Offline, the message view shows an error instead and nothing is sent.
        if (NetworkConnection.isConnection(getContext())) {
            NetworkController.getInstance().getRegistry(AppSession.getInstance().getUserInfo().email,
                    AppSession.getInstance().getUserInfo().attendee_token,
                    AppSession.getInstance().getWeddingToken(), pageIndex, registryTypeItem.id);
        } else {
            showMessage(getContext().getString(R.string.something_went_wrong));
        }
    }

    @Subscribe
    public void onEvent(EventBusData eventBusData) {
        // Replies with another response code, or for another page's registry id, are dropped here.
        if (eventBusData.getResponseCode() != EventBusKeys.REGISTRY_ITEMS
                || eventBusData.getId() != registryTypeItem.id) {
            return;
        }
        if (eventBusData.isStatus()) {
            RegistryResp registryResp = (RegistryResp) eventBusData.getData();
            // Example: with pageIndex 1 and morePages 0, this page's items are still added,
            // pageIndex becomes 2 and no later scroll requests another page.
            if (registryResp.morePages <= 0) {
                loadMore = false;
            }
            pageIndex++;
            // A reply without items still advances the page and refreshes the list.
            if (registryResp.items != null) {
                registryItems.addAll(registryResp.items);
            }
            adapter.setRegistryUrl(registryResp.registryUrl);
            adapter.notifyDataSetChanged();
            messageView.setVisibility(View.GONE);
        } else {
            // A failed reply shows the message from the event and leaves pageIndex and loadMore
            // unchanged.
            showMessage(eventBusData.getMessage());
        }
    }

    private void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }
}
