/*
 * Reads the current wedding's registry list from AppSession and gives that same list to both
 * pagers, so a position in one names the same registry in the other. Each pager's page change
 * moves the other one, keeping header and content together. The content pager's adapter is
 * detached on destroy so its pages are torn down.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.responsebeans.registry.RegistryTypeItem;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.ui.adapters.GiftRegistryPageAdapter;
import weddings.momento.momentoweddings.ui.adapters.RegistryPageAdapter;
import weddings.momento.momentoweddings.utils.PrefUtils;

/**
 * The current wedding's gift registries: a header pager with each registry's logo and name above
 * a pager with one page per registry; swiping either one moves the other.
 */
public class RegistryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registry);
        PrefUtils.registryListOpened(this);

        // A wedding with no registry list gets an empty one, so both pagers show zero pages
        // instead of failing on null.
        List<RegistryTypeItem> registries = AppSession.getInstance().getCurrentWedding().hasRegistry;
        if (registries == null) {
            registries = new ArrayList<>();
        }

        final ViewPager headerPager = (ViewPager) findViewById(R.id.header_pager);
        final ViewPager registryPager = (ViewPager) findViewById(R.id.view_pager);
        headerPager.setAdapter(new RegistryPageAdapter(this, registries));
        registryPager.setAdapter(new GiftRegistryPageAdapter(this, registries));

        // The two listeners call each other, but setting a ViewPager to the page it already shows
        // fires no new selection, so the chain stops: a swipe of the header to 2 sets the content
        // to 2, whose listener sets the header to 2 again and ends there.
        headerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                registryPager.setCurrentItem(position);
            }
        });
        registryPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headerPager.setCurrentItem(position);
            }
        });

        findViewById(R.id.action_button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Lets the pager destroy its pages, so each RegistryView leaves the event bus.
        ((ViewPager) findViewById(R.id.view_pager)).setAdapter(null);
        super.onDestroy();
    }
}
