/*
 * Feeds a list-view menu from a list of MenuItems, each row showing a name and an icon drawable
 * resource. getView reuses a row when one is passed in. Its looked-up views are kept in a
 * MenuItemHolder stored as the row's tag, so a new row is inflated and searched only when none is
 * passed.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.utils.MenuItems;

public class MenuListAdapter extends BaseAdapter
{
    private Context mContext;
    private List<MenuItems> mItems;
    private LayoutInflater mInflater;

    public MenuListAdapter(Activity context, List<MenuItems> items)
    {
        mContext = context;
        mItems = items;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public MenuItems getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MenuItemHolder holder;
        if (convertView == null)
        {
            // Inflated without a parent, so the root layout params in item_listview_menu are not
            // applied.
            convertView = mInflater.inflate(R.layout.item_listview_menu, null);
            holder = new MenuItemHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.name);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }
        else
        {
            // Reads back the tag set when the row was created, so any row passed in must have been
            // made by this adapter.
            holder = (MenuItemHolder) convertView.getTag();
        }
        holder.txtName.setText(mItems.get(position).name);
        // iconId must be a valid drawable resource id.
        holder.imgIcon.setImageDrawable(ContextCompat.getDrawable(mContext,mItems.get(position).iconId));
        return convertView;
    }

    static class MenuItemHolder
    {
        TextView txtName;
        ImageView imgIcon;
    }
}
