/*
 * Checks the registry screen and its per-registry pages against the stub backend's two registries.
 * The first test drives RegistryActivity: the header pager follows the content pager, item rows
 * show name, price and stock, and a row click opens the registry's site. The second test builds
 * two RegistryView pages without an activity, each registered on the event bus, to show that each
 * page keeps only the items of its own registry.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.StubBackend;
import weddings.momento.momentoweddings.network.responsebeans.registry.RegistryTypeItem;
import weddings.momento.momentoweddings.ui.views.RegistryView;
import weddings.momento.momentoweddings.utils.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weddings.momento.momentoweddings.StubBackend.until;

/**
 * Emma and Liam's registries: 11 (PayPal) and 12 (Amazon, 3 items, 2 a page).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistryActivityTest {

    @Before
    public void setUp() {
        StubBackend.server();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheItemsOfEachRegistryAndOpensItsSite() throws Exception {
        ActivityController<RegistryActivity> controller = Robolectric.buildActivity(RegistryActivity.class).setup();
        RegistryActivity activity = controller.get();
        // Opening the screen records in the preferences that the registry was seen.
        assertTrue(PrefUtils.isRegistryOpened(activity));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        // Moving the content pager must move the header pager to the same page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.header_pager)).getCurrentItem());
        RecyclerView items = pager.findViewById(R.id.rvRegistry);
        // Items load asynchronously; page 1 holds the registry with 3 items.
        until(() -> items.getAdapter().getItemCount() == 3);

        View last = items.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Wine glasses", text(last, R.id.name));
        assertEquals("$45", text(last, R.id.price));
        // The counter wording follows the count: 4 gives "4 items left" and 1 gives the singular
        // "1 item left".
        assertEquals("4 items left", text(last, R.id.items_counter));
        assertEquals("1 item left", text(items.findViewHolderForAdapterPosition(1).itemView, R.id.items_counter));

        // Clicking a row opens the registry's site as a view intent with its URL as data.
        last.findViewById(R.id.registryLy).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://registry.example/emma-liam", site.getData().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void eachPageTakesOnlyItsOwnRegistry() throws Exception {
        RegistryView empty = page(11);
        RegistryView amazon = page(12);
        RecyclerView amazonItems = amazon.findViewById(R.id.rvRegistry);
        // Both pages may receive the same item events; the one for 11 must still hold 0 items once
        // 12 has its items.
        until(() -> amazonItems.getAdapter().getItemCount() >= 2);
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rvRegistry)).getAdapter().getItemCount());
        // Unregisters both views so they stop receiving events after the test.
        empty.unregisterEventBus();
        amazon.unregisterEventBus();
    }

    /**
     * Builds a page outside any activity: type 0 for id 11, type 1 for any other id. The view is
     * registered on the event bus before its item is set, and the caller must unregister it.
     */
    private static RegistryView page(int id) {
        RegistryTypeItem item = new RegistryTypeItem();
        item.id = id;
        item.type = id == 11 ? 0 : 1;
        RegistryView view = new RegistryView(RuntimeEnvironment.getApplication());
        view.registerEventBus();
        view.setRegistryTypeItem(item);
        return view;
    }
}
