/*
 * Supplies agenda rows to a list view. Each row shows an entry's type, its start time changed from
 * "hh:mm:a" to a lowercase "h:mm a", and the minutes until the next entry starts. That duration is
 * the gap to the next element of the list, so it is meaningful only when the list is ordered by
 * start time. Rows are reused through a holder kept in the view's tag, so each bind must overwrite
 * every field it shows.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.network.responsebeans.events.EventAgenda;
import weddings.momento.momentoweddings.utils.DateHelper;
import weddings.momento.momentoweddings.utils.MenuItems;

public class AgendaListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Held by reference: getCount and getView read this list directly, so changes made to it by
     * the caller appear once the adapter is notified.
     */
    private List<EventAgenda> mItems;

    /**
     * Caches the row's text views so that a reused row skips the findViewById lookups.
     */
    static class AgendaItemHolder {
        TextView txtName;
        TextView txtTime;
        TextView txtDuration;

    }

    public AgendaListAdapter(Activity context, List<EventAgenda> list) {
        mContext = context;
        mItems = list;
        mInflater = LayoutInflater.from(mContext);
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
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AgendaItemHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_agenda, null);
            holder = new AgendaItemHolder();

            holder.txtName = convertView.findViewById(R.id.name);
            holder.txtTime = convertView.findViewById(R.id.time);
            holder.txtDuration = convertView.findViewById(R.id.duration);

            convertView.setTag(holder);
        } else {
            holder = (AgendaItemHolder) convertView.getTag();
        }
        holder.txtName.setText(mItems.get(position).type);
        // For example "02:30:PM" becomes "2:30 pm".
        holder.txtTime.setText(DateHelper
                .changeFormat(mItems.get(position).time, "hh:mm:a", "h:mm a").toLowerCase());

        // The last entry has no following one, so no duration is computed for it and a recycled
        // row's text is cleared.
        holder.txtDuration.setText("");
        // Only an entry with a successor gets a duration.
        if (mItems.size() > position + 1) {
            try {
                // Both times parse onto the same day, so their difference is the clock gap:
                // "10:00:AM" to "10:45:AM" gives 2,700,000 ms, which is shown as 45 followed by
                // the minutes string. If either time fails to parse, the exception is caught and
                // the duration stays empty.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:a");
                Date d1 = sdf.parse(mItems.get(position).time);
                Date d2 = sdf.parse(mItems.get(position + 1).time);

                // A next entry that is earlier in the day gives a negative count, because no wrap
                // past midnight is applied.
                long diff = d2.getTime() - d1.getTime();
                holder.txtDuration.setText(TimeUnit.MILLISECONDS.toMinutes(diff) + " "
                        + mContext.getString(R.string.minutes));

            } catch (Exception e) {

            }
        }

        return convertView;
    }
}
