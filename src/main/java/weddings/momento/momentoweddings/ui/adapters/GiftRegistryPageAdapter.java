/*
 * Supplies ViewPager pages from a list of RegistryTypeItem, one page per element. An element whose
 * type is 0 gets a static layout inflated from card_paypal. Any other type gets a RegistryView,
 * which is registered on the event bus and then given its item. Each page view is its own key, so
 * isViewFromObject compares by identity. destroyItem unregisters a RegistryView before removing
 * it, so every registerEventBus made on creation is matched when the page goes.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.network.responsebeans.registry.RegistryTypeItem;
import weddings.momento.momentoweddings.ui.views.RegistryView;

public class GiftRegistryPageAdapter extends PagerAdapter {
    private List<RegistryTypeItem> mRegistryTypeItems;
    Context mC;

    @Override
    public boolean isViewFromObject(View view, Object object)  {
        return view == object;
    }

    public GiftRegistryPageAdapter(Context mC, List<RegistryTypeItem> registryTypeItems) {
        this.mC = mC;
        this.mRegistryTypeItems = registryTypeItems;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mC);
        View itemView;
        if (mRegistryTypeItems.get(position).type==0) {
            itemView = inflater.inflate(R.layout.card_paypal, null);
        } else {
            RegistryView rv = new RegistryView(mC);
            rv.registerEventBus();
            rv.setRegistryTypeItem(mRegistryTypeItems.get(position));
            itemView = rv;
        }
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if(object instanceof RegistryView){
            ((RegistryView)object).unregisterEventBus();
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mRegistryTypeItems.size();
    }
}
