package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;
import com.sendbird.android.shadow.com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stands for the chat SDK's group channel: members, last message and the current user's unread count as the server reported them, kept in a process-wide cache that SendBird.java updates from socket frames. Handlers answer on the main thread.
public class GroupChannel extends BaseChannel {
    static final ConcurrentHashMap<String, GroupChannel> sCachedChannels = new ConcurrentHashMap<>();

    /**
     * Typing indicators older than this are dropped by invalidateTypingStatus.
     */
    private static final long TYPING_TIMEOUT = 10000;

    final Map<String, Member> mMemberMap = Collections.synchronizedMap(new LinkedHashMap<String, Member>());
    /**
     * Set once a socket frame changed the last message, so later frames replace it regardless of
     * time.
     */
    boolean mHasBeenUpdated;
    private BaseMessage mLastMessage;
    private int mUnreadMessageCount;
    private boolean mIsHidden;
    private final Map<String, Long> mReadReceipts = new ConcurrentHashMap<>();
    private final Map<String, Long> mTypingStartedAt = new ConcurrentHashMap<>();

    public interface GroupChannelGetHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    public interface GroupChannelCreateHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    private GroupChannel(JsonElement json) {
        super(json);
        setFields(json);
    }

    private void setFields(JsonElement json) {
        setBaseFields(json);
        JsonObject obj = json.getAsJsonObject();

        synchronized (mMemberMap) {
            mMemberMap.clear();
            for (JsonElement member : obj.getAsJsonArray("members")) {
                Member m = new Member(member);
                mMemberMap.put(m.getUserId(), m);
            }
        }
        mLastMessage = obj.has("last_message") ? BaseMessage.build(obj.get("last_message")) : null;
        mUnreadMessageCount = obj.get("unread_message_count").getAsInt();
        for (Map.Entry<String, JsonElement> receipt : obj.getAsJsonObject("read_receipt").entrySet()) {
            mReadReceipts.put(receipt.getKey(), receipt.getValue().getAsLong());
        }
    }

    /**
     * The cached channel refreshed from the server's record, or a new one put in the cache.
     */
    static GroupChannel upsert(JsonElement json) {
        String url = json.getAsJsonObject().get("channel_url").getAsString();
        GroupChannel channel = sCachedChannels.get(url);
        if (channel != null) {
            channel.setFields(json);
        }
        else {
            channel = new GroupChannel(json);
            sCachedChannels.put(url, channel);
        }
        return channel;
    }

    static void clearCache() {
        sCachedChannels.clear();
    }

    static void removeChannelFromCache(String channelUrl) {
        sCachedChannels.remove(channelUrl);
    }

    /**
     * From the cache when there, else from the server.
     */
    public static void getChannel(String channelUrl, final GroupChannelGetHandler handler) {
        final GroupChannel cached = sCachedChannels.get(channelUrl);
        if (cached == null) {
            getChannelWithoutCache(channelUrl, handler);
            return;
        }

        SendBird.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                handler.onResult(cached, null);
            }
        });
    }

    static void getChannelWithoutCache(String channelUrl, final GroupChannelGetHandler handler) {
        APIClient.getInstance().getGroupChannel(channelUrl, new APIClient.APIClientHandler() {
            @Override
            public void onResult(final JsonElement json, final SendBirdException e) {
                SendBird.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(e == null ? upsert(json) : null, e);
                    }
                });
            }
        });
    }

    /**
     * The current user is a member too. A distinct channel with the same members is returned
     * instead of a new one.
     */
    public static void createChannelWithUserIds(List<String> userIds, boolean isDistinct, String name, String coverUrl, String data, GroupChannelCreateHandler handler) {
        create(userIds, isDistinct, name, coverUrl, null, data, handler);
    }

    /**
     * The cover image is uploaded and its URL becomes the cover URL.
     */
    public static void createChannelWithUserIds(List<String> userIds, boolean isDistinct, String name, File coverImage, String data, GroupChannelCreateHandler handler) {
        create(userIds, isDistinct, name, null, coverImage, data, handler);
    }

    private static void create(List<String> userIds, boolean isDistinct, String name, String coverUrl, File coverImage, String data, final GroupChannelCreateHandler handler) {
        APIClient.getInstance().createGroupChannel(new ArrayList<>(userIds), isDistinct, name, coverUrl, coverImage, data, new APIClient.APIClientHandler() {
            @Override
            public void onResult(final JsonElement json, final SendBirdException e) {
                SendBird.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(e == null ? upsert(json) : null, e);
                    }
                });
            }
        });
    }

    public static GroupChannelListQuery createMyGroupChannelListQuery() {
        return new GroupChannelListQuery();
    }

    public PreviousMessageListQuery createPreviousMessageListQuery() {
        return new PreviousMessageListQuery(this);
    }

    /**
     * Tells the server the current user has read everything so far; its READ frame then clears
     * the unread count.
     */
    public void markAsRead() {
        SendBird.getInstance().sendCommand(Command.bindRead(mUrl), null);
    }

    public List<Member> getMembers() {
        synchronized (mMemberMap) {
            return new ArrayList<>(mMemberMap.values());
        }
    }

    public BaseMessage getLastMessage() {
        return mLastMessage;
    }

    void setLastMessage(BaseMessage lastMessage) {
        mLastMessage = lastMessage;
    }

    public int getUnreadMessageCount() {
        return mUnreadMessageCount;
    }

    void setUnreadMessageCount(int unreadMessageCount) {
        mUnreadMessageCount = unreadMessageCount;
    }

    void setIsHidden(boolean isHidden) {
        mIsHidden = isHidden;
    }

    void addMember(Member member) {
        mMemberMap.put(member.getUserId(), member);
    }

    void removeMember(User user) {
        mMemberMap.remove(user.getUserId());
    }

    void updateReadReceipt(String userId, long timestamp) {
        mReadReceipts.put(userId, timestamp);
    }

    void updateTypingStatus(User user, boolean start) {
        if (start) {
            mTypingStartedAt.put(user.getUserId(), System.currentTimeMillis());
        }
        else {
            mTypingStartedAt.remove(user.getUserId());
        }
    }

    /**
     * Drops stale typing indicators; true if any was dropped.
     */
    boolean invalidateTypingStatus() {
        boolean changed = false;
        Iterator<Long> startedAt = mTypingStartedAt.values().iterator();
        while (startedAt.hasNext()) {
            if (System.currentTimeMillis() - startedAt.next() > TYPING_TIMEOUT) {
                startedAt.remove();
                changed = true;
            }
        }
        return changed;
    }
}
