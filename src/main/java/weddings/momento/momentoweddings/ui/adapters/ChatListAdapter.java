/*
 * Renders chat channels as list rows with an avatar, name, last-message preview, message time and
 * an unread dot, one row per ChatContainer. The avatar is the channel's picture URL when there is
 * one. Otherwise it is a drawable chosen by whether the chat is the couple's channel, a group or a
 * one-to-one chat. setDataAndRefresh swaps in a whole new list and triggers a redraw; apart from
 * that, getCount, getItem and getView read the current list directly. Rows are reused through a
 * ViewHolder stored in the view's tag.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sendbird.android.FileMessage;
import com.sendbird.android.UserMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.ui.chat.ChatContainer;
import weddings.momento.momentoweddings.utils.PrefUtils;

public class ChatListAdapter extends BaseAdapter {

    private Activity mContext;

    private LayoutInflater mInflater;

    private List<ChatContainer> mChats;

    /**
     * Holds the row's views so that a reused row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView txtName;
        TextView txtMessage;
        TextView txtTime;
        ImageView imvUser;
        View vDot;
        TextView txtRange;
    }

    public ChatListAdapter(Activity context, List<ChatContainer> list) {
        mContext = context;
        mChats = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mChats.size();
    }

    @Override
    public ChatContainer getItem(int position) {
        return mChats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes the caller's list as the live data rather than copying it. notifyDataSetChanged then
     * makes the list view query the count and the rows again.
     */
    public void setDataAndRefresh(List<ChatContainer> data) {
        this.mChats = data;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_chat, null);
            holder = new ViewHolder();

            holder.txtName = convertView.findViewById(R.id.tvChatName);
            holder.txtMessage = convertView.findViewById(R.id.tvNotificationMessage);
            holder.txtTime = convertView.findViewById(R.id.txDate);
            holder.imvUser = convertView.findViewById(R.id.imvUser);
            holder.vDot = convertView.findViewById(R.id.vDot);

            // This load runs only when a row is first inflated. The bind below always issues a
            // circle-cropped load into the same ImageView, which replaces it. The couple's channel
            // is the one whose id equals the wedding token followed by "_0", compared without
            // case; a token "abc" matches "abc_0".
            if (mChats.get(position).chatId != null && mChats.get(position).chatId
                    .equalsIgnoreCase(AppSession.getInstance().getWeddingToken() + "_0")) {
                Glide.with(mContext).load(R.drawable.ic_couple_r).apply(RequestOptions.centerCropTransform())
                        .into(holder.imvUser);
            } else {
                Glide.with(mContext)
                        .load(mChats.get(position).isGroup ? R.drawable.ic_group : R.drawable.ic_user_r)
                        .apply(RequestOptions.centerCropTransform())
                        .into(holder.imvUser);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A non-empty picture URL wins. Otherwise the same drawable choice as above is made on
        // every bind, so a reused row never keeps another chat's avatar.
        if (mChats.get(position).picUrl != null && !mChats.get(position).picUrl.isEmpty()) {
            Glide.with(mContext).load(mChats.get(position).picUrl + "")
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.imvUser);
        } else {
            if (mChats.get(position).chatId != null && mChats.get(position).chatId
                    .equalsIgnoreCase(AppSession.getInstance().getWeddingToken() + "_0")) {
                Glide.with(mContext).load(R.drawable.ic_couple_r).apply(RequestOptions.circleCropTransform())
                        .into(holder.imvUser);
            } else {
                Glide.with(mContext)
                        .load(mChats.get(position).isGroup ? R.drawable.ic_group : R.drawable.ic_user_r)
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.imvUser);
            }
        }

        // A null name is reset to empty so that a reused row does not keep the previous chat's
        // name.
        if (mChats.get(position).getChatName() != null) {
            holder.txtName.setText(mChats.get(position).getChatName());
        } else {
            holder.txtName.setText("");
        }
        // The preview stays empty when there is no last message, and for message types other than
        // UserMessage or FileMessage. A file message shows a fixed attachment label.
        String message = "";
        if (mChats.get(position).lastMessage != null) {
            if (mChats.get(position).lastMessage instanceof UserMessage) {
                message = ((UserMessage) mChats.get(position).lastMessage).getMessage();
            } else if (mChats.get(position).lastMessage instanceof FileMessage) {
                message = "attachment \uD83D\uDCCE";
            }

            // Only the time of day is shown, as 24-hour "H:mm" or 12-hour "h:mm a" depending on
            // the user's preference. A message sent at 15:05 shows as "15:05" or as "3:05 pm"
            // after lowercasing.
            DateFormat dateFormat =
                    new SimpleDateFormat(PrefUtils.isTime24hFormat(mContext) ? "H:mm" : "h:mm a");
            // The time is rendered in the device time zone.
            dateFormat.setTimeZone(TimeZone.getDefault());
            String date = dateFormat.format(mChats.get(position).lastMessage.getCreatedAt());

            holder.txtTime.setText(date.toLowerCase());
        } else {
            holder.txtTime.setText("");
        }
        holder.txtMessage.setText(message);

        // GONE rather than INVISIBLE, so the dot takes no space once the chat is read.
        holder.vDot.setVisibility(mChats.get(position).hasUnreadMessage ? View.VISIBLE : View.GONE);

        return convertView;
    }
}
