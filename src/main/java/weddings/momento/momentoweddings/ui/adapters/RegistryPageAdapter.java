/*
 * Supplies one ViewPager page per RegistryTypeItem. instantiateItem inflates
 * item_pageadapter_item, fills its icon and name from the item's type, adds it to the container
 * and returns the view itself as the page key. isViewFromObject then matches pages by identity
 * against that key, and destroyItem removes the same view.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.network.responsebeans.registry.RegistryTypeItem;

public class RegistryPageAdapter extends PagerAdapter {

    Context mContext;
    List<RegistryTypeItem> registryItems = null;

    public RegistryPageAdapter(Context context, List<RegistryTypeItem> registry_items) {
        mContext = context;
        registryItems = registry_items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null root; the container gets the view in the addView call below.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_pageadapter_item, null);
        initView(layout, position);

        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return registryItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * A type outside 0 to 2 hits the default case and leaves the icon and name at the layout's own
     * values.
     */
    private void initView(View layout, int position) {
        ImageView iconView = (ImageView) layout.findViewById(R.id.icon);
        TextView nameView = (TextView) layout.findViewById(R.id.name);
        // 0 = PayPal, 1 = Amazon, 2 = Walmart
        switch (registryItems.get(position).type) {
            case 0:
                iconView.setImageResource(R.drawable.ic_paypal);
                nameView.setText(R.string.paypal);
                break;
            case 1:
                iconView.setImageResource(R.drawable.ic_amazon);
                nameView.setText(R.string.amazon);
                break;
            case 2:
                iconView.setImageResource(R.drawable.ic_walmart);
                nameView.setText(R.string.walmart);
                break;
            default:
                break;
        }
    }
}
