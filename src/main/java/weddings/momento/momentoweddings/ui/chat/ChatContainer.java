/*
 * Plain data holder for one chat list entry: channel url, display name, numeric id, a list of id
 * strings, the last message, picture url, and the unread, group and member-count state. It checks
 * none of the values it is given.
 */
package weddings.momento.momentoweddings.ui.chat;

import com.sendbird.android.BaseMessage;

import java.util.ArrayList;

public class ChatContainer {

    String mChannelUrl;
    String mChatName;
    int mId;
    ArrayList<String> mIds;
    public BaseMessage lastMessage;
    public boolean hasUnreadMessage = false;
    public boolean isGroup = false;
    public String chatId = null;
    public int memberCount = 0;

    public String picUrl;
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getChannelUrl() {
        return mChannelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        mChannelUrl = channelUrl;
    }

    public ArrayList<String> getIds() {
        return mIds;
    }

    /**
     * Stores the list it is given, not a copy, so later changes by the caller show up through
     * getIds.
     */
    public void setIds(ArrayList<String> ids) {
        mIds = ids;
    }

    public String getChatName() {
        return mChatName;
    }

    public void setChatName(String chatName) {
        mChatName = chatName;
    }
}
