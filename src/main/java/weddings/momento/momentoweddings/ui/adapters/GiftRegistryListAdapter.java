/*
 * Shows RegistryItem entries as RecyclerView rows, one per list element, each with a round
 * picture, a name, a price and a count of items still wanted. The list given to the constructor is
 * kept by reference and read on every bind, so changes to it appear only once the owner notifies
 * the adapter. Tapping any row opens the URL last passed to setRegistryUrl. That URL is shared by
 * all rows and can be set after binding, because the listener reads the field only when the tap
 * happens.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.network.responsebeans.registry.RegistryItem;
import weddings.momento.momentoweddings.utils.CircleTransform;
import weddings.momento.momentoweddings.utils.Utils;

public class GiftRegistryListAdapter extends RecyclerView.Adapter<GiftRegistryListAdapter.ViewHolder>
{
    private Context mContext;
    private List<RegistryItem> mRegistryItems;
    private LayoutInflater mInflater;
    /**
     * Null until setRegistryUrl is called, and while it is null, row taps do nothing.
     */
    private String              registryUrl=null;

    public GiftRegistryListAdapter(Context context, List<RegistryItem> registryItems)
    {
        mContext = context;
        mRegistryItems = registryItems;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public GiftRegistryListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_registrylist, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder registryHolder, int position)
    {
        final RegistryItem item = mRegistryItems.get(position);
        // Picasso crops the item picture to a circle and shows the ic_item drawable if loading
        // fails.
        Picasso.with(mContext).load(item.image).error(R.drawable.ic_item).transform(new CircleTransform()).into(registryHolder.image);
        registryHolder.name.setText(item.name);
        registryHolder.price.setText(item.price);
        // Remaining quantity is requested minus purchased; for example, 5 requested and 3
        // purchased give 2.
        int items_left=item.qtyReq-item.qtyPuch;
        // The plural string is used only when more than one item remains, so 2 uses items_left,
        // while 1, 0 or a negative count use item_left.
        registryHolder.items_counter.setText(items_left+" "+(items_left>1?mContext.getString(R.string.items_left):mContext.getString(R.string.item_left)));
        registryHolder.registryLy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (registryUrl!=null)
                {
                    Utils.launchURL(mContext,registryUrl);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRegistryItems.size();
    }

    public void setRegistryUrl(String registryUrl)
    {
        this.registryUrl = registryUrl;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.icon)
        protected ImageView image;
        @BindView(R.id.name)
        protected TextView name;
        @BindView(R.id.price)
        protected TextView price;
        @BindView(R.id.items_counter)
        protected TextView items_counter;
        @BindView(R.id.registryLy)
        protected RelativeLayout registryLy;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
        }
    }
}
