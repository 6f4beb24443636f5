/*
 * Binds each message from a list it shares with its owner, choosing text or image by the message's
 * class and the side by comparing the sender's user id with the id given at construction. The list
 * is kept, not copied, so the owner must notify after changing it. Times are formatted on every
 * bind, following the 24-hour setting.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.utils.PrefUtils;

/**
 * Messages of one conversation, oldest first. The current user's messages sit on the right without
 * a sender name; a file message shows its image, and a tap on it goes to the listener.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageHolder> {

    public interface FileMessageClickListener {
        void onFileMessageClicked(FileMessage message);
    }

    private Context mContext;
    private List<BaseMessage> mMessages;
    /**
     * Compared by equals with each sender's user id; if it never matches, every message sits on
     * the left.
     */
    private String mMyUserId;
    private FileMessageClickListener mListener;

    public ChatMessageAdapter(Context context, List<BaseMessage> messages, String myUserId, FileMessageClickListener listener) {
        mContext = context;
        mMessages = messages;
        mMyUserId = myUserId;
        mListener = listener;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        final BaseMessage message = mMessages.get(position);
        User sender = null;
        if (message instanceof UserMessage) {
            sender = ((UserMessage) message).getSender();
            holder.tvMessage.setVisibility(View.VISIBLE);
            holder.tvMessage.setText(((UserMessage) message).getMessage());
            holder.imgFile.setVisibility(View.GONE);
            // Rows are recycled, so each branch resets both visibility and the click listener a
            // previous file message may have left.
            holder.imgFile.setOnClickListener(null);
        } else if (message instanceof FileMessage) {
            sender = ((FileMessage) message).getSender();
            holder.tvMessage.setVisibility(View.GONE);
            holder.imgFile.setVisibility(View.VISIBLE);
            // Loading into the recycled view replaces any earlier Glide request for it.
            Glide.with(mContext).load(((FileMessage) message).getUrl()).into(holder.imgFile);
            holder.imgFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // message is final, so the tap reports the exact message bound at this
                    // position.
                    mListener.onFileMessageClicked((FileMessage) message);
                }
            });
        }

        // A message of any other type has no sender here: it stays on the left with no name.
        boolean isMine = sender != null && sender.getUserId().equals(mMyUserId);
        holder.bubble.setGravity(isMine ? Gravity.END : Gravity.START);
        // The name shows only on other people's messages.
        holder.tvSender.setVisibility(isMine || sender == null ? View.GONE : View.VISIBLE);
        if (sender != null) {
            holder.tvSender.setText(sender.getNickname());
        }
        // Chosen on each bind; a message at 21:05 shows "21:05" in 24-hour mode and "9:05 pm"
        // otherwise, after lowercasing.
        String pattern = PrefUtils.isTime24hFormat(mContext) ? "H:mm" : "h:mm a";
        // The creation time is in milliseconds and is shown in the device's default time zone.
        holder.tvTime.setText(new SimpleDateFormat(pattern).format(new Date(message.getCreatedAt())).toLowerCase());
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does no lookups.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        LinearLayout bubble;
        TextView tvSender;
        TextView tvMessage;
        ImageView imgFile;
        TextView tvTime;

        MessageHolder(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(R.id.messageBubble);
            tvSender = itemView.findViewById(R.id.tvSender);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            imgFile = itemView.findViewById(R.id.imgFile);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
