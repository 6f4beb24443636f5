/*
 * Lists to-do items, one row per MomentoTodos, and shows each item's title in the unticked row
 * layout. Rows are reused through a ViewHolder stored in the view's tag.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.utils.MomentoTodos;

public class CheckListAdapter extends BaseAdapter {

    private Activity mContext;

    private LayoutInflater mInflater;

    private List<MomentoTodos> mTodos;

    static class ViewHolder {
        TextView txtTitle;
        TextView txtDate;
        ImageView imgCategory;
    }

    public CheckListAdapter(Activity context, List<MomentoTodos> list) {
        mContext = context;
        mTodos = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mTodos.size();
    }

    /**
     * Returns the to-do itself, so a click handler can fetch the item at a position.
     */
    @Override
    public MomentoTodos getItem(int position) {
        return mTodos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids hold only while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflation and view lookups happen only for new rows. A reused row takes its holder from
        // the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_todo_unticked, null);
            holder = new ViewHolder();

            holder.txtTitle = convertView.findViewById(R.id.check_text);
            holder.txtDate = convertView.findViewById(R.id.date_text);
            holder.imgCategory = convertView.findViewById(R.id.circle);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the title is bound. The date text and category image are never set here, so they
        // show whatever the layout defines.
        holder.txtTitle.setText(mTodos.get(position).getTitle());
        return convertView;
    }
}
