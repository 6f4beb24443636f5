/*
 * Backs a ListView of weddings, showing each one as a single text line that joins the couple's two
 * names. Inflated rows are reused through a holder stored as the view's tag.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.network.responsebeans.WeddingBean;

/***
 * Adapter for Weddings List
 */
public class WeddingListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so edits by the caller show only once the list is redrawn.
     */
    private List<WeddingBean> mWeddings;
    private Activity mContext;
    private LayoutInflater mInflater;

    public WeddingListAdapter(Activity mContext, List<WeddingBean> mWeddings) {
        super();
        this.mContext = mContext;
        this.mWeddings = mWeddings;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mWeddings.size();
    }

    @Override
    public WeddingBean getItem(int position) {
        return mWeddings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, with no link to the wedding itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_wedding, null);
            holder = new ViewHolder();
            holder.txtName = convertView.findViewById(R.id.wedding_name);
            // Only new rows get a holder; recycled rows read it back from the tag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // groomName "Sam" and brideName "Alex" give "Sam & Alex". couple must be non-null, and a
        // null name shows as the text "null".
        holder.txtName.setText(mWeddings.get(position).couple.groomName + " & " + mWeddings.get(position).couple.brideName);

        return convertView;
    }


    static class ViewHolder {
        TextView txtName;
        CircleImageView imgProfilepic;
    }

}
