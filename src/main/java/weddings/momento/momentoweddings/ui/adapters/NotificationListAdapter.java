/*
 * Backs a ListView of MomentoNotification rows, with getCount, getItem and getView all reading one
 * private list copy. Rows are recycled through a ViewHolder stored as each row view's tag, so
 * findViewById runs only when a new row is inflated. Each bind sets the message text, loads the
 * same couple drawable through Picasso with CircleTransform into the round image, and picks the
 * row background from isRead.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.messaging.MomentoNotification;
import weddings.momento.momentoweddings.utils.CircleTransform;

public class NotificationListAdapter extends BaseAdapter {

    private List<MomentoNotification> notifications;
    private Activity mContext;
    private LayoutInflater mInflater;

    public NotificationListAdapter(Activity context, List<MomentoNotification> notifications) {

        this.mContext = context;
        // A copy, so setNotifications' clear never empties the caller's list.
        this.notifications = new ArrayList<>(notifications);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a copy of newNotifications, so later changes to the caller's list do not reach the
     * adapter. This method does not call notifyDataSetChanged, so the caller must.
     */
    public void setNotifications(List<MomentoNotification> newNotifications) {
        notifications.clear();
        notifications = new ArrayList<>(newNotifications);
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public MomentoNotification getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a slot in the list rather than a particular
        // notification, and it points at another item once the list is replaced.
        return position;
    }

    /**
     * Caches a row's child views; exactly one instance is created per inflated row and kept in
     * that row's tag.
     */
    static class ViewHolder {
        TextView txtMessage;
        TextView txtTime;
        CircleImageView imgProfilepic;
        RelativeLayout notification_ly;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null root, so the item layout's root layout attributes are not
            // resolved against the ListView here.
            convertView = mInflater.inflate(R.layout.item_listview_notification_message, null);
            holder = new ViewHolder();
            holder.txtMessage = (TextView)convertView.findViewById(R.id.message);
            holder.txtTime = (TextView)convertView.findViewById(R.id.time);
            holder.imgProfilepic = (CircleImageView) convertView.findViewById(R.id.icon);
            holder.notification_ly = (RelativeLayout) convertView.findViewById(R.id.notification_ly);
            convertView.setTag(holder);
        } else {
            // A recycled row brings the holder of whatever it showed before, so every value below
            // must be set on each bind or the old row's value stays visible.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtMessage.setText(notifications.get(position).getContent());

        Picasso.with(mContext)
                .load(R.drawable.ic_couple_r)
                .transform(new CircleTransform())
                .into(holder.imgProfilepic);

        // Read rows get round_rec_shape and unread rows the light-pink variant; setting both cases
        // each time keeps a recycled row from keeping the previous item's state.
        holder.notification_ly.setBackgroundResource(notifications.get(position).isRead() ?
                R.drawable.round_rec_shape : R.drawable.round_rec_shape_light_pink);

        return convertView;
    }
}
