/*
 * Turns incoming SendBird chat messages into a stored unread count, an EventBus event and a system
 * notification, unless the message belongs to the conversation marked as open. One shared instance
 * holds the open channel URL and an in-memory count that mirrors a count kept in
 * AppSharedPreferences, and reads refresh the field from storage. Nothing is counted until
 * addChannelEventHandler registers the listener, and removeChannelEventHandler detaches it by the
 * same fixed id.
 */
package weddings.momento.momentoweddings.messaging;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.OpenChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.utils.MomentoApplication;
import weddings.momento.momentoweddings.utils.PrefUtils;
import weddings.momento.momentoweddings.utils.Utils;

public class SendBirdHelper {

    /**
     * Fixed id, so that removeChannelEventHandler detaches exactly the handler that
     * addChannelEventHandler registered.
     */
    private static final String UNIQUE_HANDLER_ID = "momento_channel_event_handler";
    private static SendBirdHelper instance;

    /**
     * URL of the conversation shown on screen, or null when there is none; it is compared against
     * each incoming message's channel URL.
     */
    private String openConversationChannel;

    /**
     * In-memory copy of the unread count; getNotificationCount overwrites it from storage, so
     * between calls it can differ from the stored value.
     */
    private int notificationCount = 0;

    /**
     * Replaces the shared instance, dropping its open channel and its count field; later
     * getInstance calls return the new one.
     */
    public static SendBirdHelper getNewInstance() {
        instance = new SendBirdHelper();
        return instance;
    }

    /**
     * Creates the shared instance lazily on first use.
     */
    public static SendBirdHelper getInstance() {
        if (instance == null) {
            instance = new SendBirdHelper();
        }
        return instance;
    }

    public void addChannelEventHandler() {
        SendBird.addChannelHandler(UNIQUE_HANDLER_ID, new SendBird.ChannelHandler() {

            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
                // Only notify for messages outside the conversation currently open on screen
                if (openConversationChannel == null || !openConversationChannel.equals(baseMessage.getChannelUrl())) {
                    // The field grows for each message from another channel, but it is written to
                    // storage only inside the enabled branch below.
                    notificationCount++;
                    if (PrefUtils.isNotificationEnabled(MomentoApplication.getInstance())) {
                        AppSharedPreferences.getInstance(MomentoApplication.getInstance()).updateMessageNotificationCount(notificationCount);
                        // Posted for every message type, including those that get no system
                        // notification below.
                        EventBus.getDefault().post(baseMessage);
                        if (baseMessage instanceof UserMessage) {
                            UserMessage userMessage = (UserMessage) baseMessage;
                            // getNotificationCount reloads the value just stored. With a count of
                            // 1 the message text itself is shown; with a count of 3 the body reads
                            // "3 " followed by the _messages string.
                            String content = getNotificationCount() == 1 ? userMessage.getMessage() : getNotificationCount() + " " + MomentoApplication.getInstance().getString(R.string._messages);

                            String from = userMessage.getSender().getNickname();
                            Utils.sendNotification(content, from, true);
                        } else if (baseMessage instanceof FileMessage) {
                            FileMessage fileMessage = (FileMessage) baseMessage;
                            String content = getNotificationCount() == 1 ? "\uD83D\uDCCE " + MomentoApplication.getInstance().getString(R.string.file_received) : getNotificationCount() + " " + MomentoApplication.getInstance().getString(R.string._messages);

                            String from = fileMessage.getSender().getNickname();
                            Utils.sendNotification(content, from, true);
                        }
                    }
                }

            }

            @Override
            public void onChannelDeleted(String s, BaseChannel.ChannelType channelType) {

            }

            @Override
            public void onChannelChanged(BaseChannel baseChannel) {

            }

            @Override
            public void onReadReceiptUpdated(GroupChannel groupChannel) {

            }

            @Override
            public void onTypingStatusUpdated(GroupChannel groupChannel) {

            }

            @Override
            public void onUserEntered(OpenChannel openChannel, User user) {

            }

            @Override
            public void onUserExited(OpenChannel openChannel, User user) {

            }

            @Override
            public void onUserReceivedInvitation(GroupChannel groupChannel, User user, List<User> list) {

            }

            @Override
            public void onUserDeclinedInvitation(GroupChannel groupChannel, User user, User user2) {

            }

            @Override
            public void onUserJoined(GroupChannel groupChannel, User user) {

            }

            @Override
            public void onUserLeft(GroupChannel groupChannel, User user) {

            }

            @Override
            public void onChannelHidden(GroupChannel groupChannel) {

            }

            @Override
            public void onMessageDeleted(BaseChannel baseChannel, long l) {

            }

            @Override
            public void onMessageUpdated(BaseChannel baseChannel, BaseMessage baseMessage) {

            }

            @Override
            public void onMetaDataCreated(BaseChannel baseChannel, Map<String, String> map) {

            }

            @Override
            public void onMetaDataUpdated(BaseChannel baseChannel, Map<String, String> map) {

            }

            @Override
            public void onMetaDataDeleted(BaseChannel baseChannel, List<String> list) {

            }

        });
    }

    public void removeChannelEventHandler() {
        SendBird.removeChannelHandler(UNIQUE_HANDLER_ID);
    }

    public void notificationIncrement() {
        // From the stored count: a push may start a fresh process whose field is still 0.
        notificationCount = getNotificationCount() + 1;
        AppSharedPreferences.getInstance(MomentoApplication.getInstance()).updateMessageNotificationCount(notificationCount);
    }

    /**
     * Reads the stored count and replaces the field with it, so the field matches storage after
     * each call.
     */
    public int getNotificationCount() {
        notificationCount = AppSharedPreferences.getInstance(MomentoApplication.getInstance()).getMessageNotificationCount();
        return notificationCount;
    }

    /**
     * Clears only the in-memory field; storage keeps its value, so the next getNotificationCount
     * call restores it.
     */
    public void resetNotificationCount() {
        notificationCount = 0;
    }

    /**
     * Pass null to raise notifications for every channel again.
     */
    public void setOpenConversationChannel(String openConversationChannel) {
        this.openConversationChannel = openConversationChannel;
    }
}
