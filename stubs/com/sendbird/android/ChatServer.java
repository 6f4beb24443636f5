package com.sendbird.android;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

// Stands for the chat SDK's server: an in-process back end in static memory. It keeps users (rejecting the logins of deactivated ones), group channels with members, messages, read state, metadata, push settings and blocks; it answers APIClient requests and the frames WSClient connections send, and pushes new messages, read receipts and block events to the members' open connections.
public final class ChatServer {
    private static final Object LOCK = new Object();
    private static final Map<String, UserRecord> sUsers = new HashMap<>();
    private static final Map<String, ChannelRecord> sChannels = new LinkedHashMap<>();
    /**
     * Session key to user id. A key stays valid after its connection closes, so the SDK can
     * reconnect with it.
     */
    private static final Map<String, String> sSessions = new HashMap<>();
    private static final Map<WSClient, String> sConnections = new LinkedHashMap<>();
    private static final Set<String> sDeactivated = new HashSet<>();
    private static long sLastTimestamp;
    private static long sLastMessageId;
    private static long sLastChannelId;
    private static long sLastFileId;

    private static class UserRecord {
        final String mUserId;
        String mNickname = "";
        String mProfileUrl = "";
        final Set<String> mPushTokens = new LinkedHashSet<>();
        final Set<String> mBlockedUserIds = new HashSet<>();
        /**
         * Do-not-disturb, push sound, push template and auto-accept, under the names the SDK
         * reads.
         */
        final JsonObject mPreferences = new JsonObject();

        UserRecord(String userId) {
            mUserId = userId;
            mPreferences.addProperty("do_not_disturb", false);
            mPreferences.addProperty("start_hour", 0);
            mPreferences.addProperty("start_min", 0);
            mPreferences.addProperty("end_hour", 0);
            mPreferences.addProperty("end_min", 0);
            mPreferences.addProperty("timezone", "UTC");
            mPreferences.addProperty("push_sound", "");
            mPreferences.addProperty("name", SendBird.PUSH_TEMPLATE_DEFAULT);
            mPreferences.addProperty("auto_accept", true);
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("user_id", mUserId);
            json.addProperty("nickname", mNickname);
            json.addProperty("profile_url", mProfileUrl);
            return json;
        }
    }

    private static class ChannelRecord {
        String mUrl;
        String mName;
        String mCoverUrl;
        String mData;
        boolean mDistinct;
        long mCreatedAt;
        final Set<String> mMemberIds = new LinkedHashSet<>();
        /**
         * Per member, the time up to which they have read.
         */
        final Map<String, Long> mReadAt = new HashMap<>();
        final List<JsonObject> mMessages = new ArrayList<>();
        final Map<String, String> mMetaData = new HashMap<>();

        long lastActivity() {
            return mMessages.isEmpty() ? mCreatedAt : mMessages.get(mMessages.size() - 1).get("created_at").getAsLong();
        }
    }

    private ChatServer() {
    }

    /**
     * Another user sends a text message, as the server's platform API lets a back end or a test
     * do for a user who is not connected through this process's SDK. The message is stored and
     * pushed to every member's open connection, like one sent over a socket.
     */
    public static void sendUserMessage(String channelUrl, String senderId, String message) {
        synchronized (LOCK) {
            ChannelRecord channel = sChannels.get(channelUrl);
            if (channel == null || channel.mMemberIds.contains(senderId) == false) {
                throw new IllegalArgumentException("No channel " + channelUrl + " with member " + senderId);
            }

            JsonObject fields = new JsonObject();
            fields.addProperty("message", message);
            postMessage(channel, "MESG", user(senderId), fields, null);
        }
    }

    /**
     * A user deactivated through the server's platform API: their later logins are rejected.
     */
    public static void deactivateUser(String userId) {
        synchronized (LOCK) {
            sDeactivated.add(userId);
        }
    }

    // Socket side
    static void open(WSClient client, String userId) {
        String frame;
        synchronized (LOCK) {
            if (sDeactivated.contains(userId)) {
                JsonObject error = new JsonObject();
                error.addProperty("error", true);
                error.addProperty("message", "User is deactivated.");
                error.addProperty("code", 400300);
                client.deliver(new Command("LOGI", error).encode());
                return;
            }
            UserRecord user = user(userId);
            String key = UUID.randomUUID().toString();
            sSessions.put(key, userId);
            sConnections.put(client, userId);

            JsonObject login = user.toJson();
            login.addProperty("key", key);
            login.addProperty("ekey", UUID.randomUUID().toString());
            frame = new Command("LOGI", login).encode();
        }
        client.deliver(frame);
    }

    static void close(WSClient client) {
        synchronized (LOCK) {
            sConnections.remove(client);
        }
    }

    static void receive(WSClient client, String frame) {
        Command command = new Command(frame);
        JsonObject body = command.getBody();

        synchronized (LOCK) {
            String userId = sConnections.get(client);
            if (userId == null) {
                return;
            }

            try {
                switch (command.getCommand()) {
                    case "MESG":
                    case "FILE": {
                        ChannelRecord channel = memberChannel(userId, body.get("channel_url").getAsString());
                        JsonObject fields = new JsonObject();
                        for (String key : new String[]{"message", "url", "name", "file_type"}) {
                            if (body.has(key)) {
                                fields.add(key, body.get(key));
                            }
                        }
                        JsonObject message = postMessage(channel, command.getCommand(), user(userId), fields, client);

                        // The sender's own copy is the reply to its request.
                        JsonObject reply = message.deepCopy();
                        reply.addProperty("req_id", command.getRequestId());
                        client.deliver(new Command(command.getCommand(), reply).encode());
                        break;
                    }
                    case "READ": {
                        ChannelRecord channel = memberChannel(userId, body.get("channel_url").getAsString());
                        long ts = nextTimestamp();
                        channel.mReadAt.put(userId, ts);

                        JsonObject read = new JsonObject();
                        read.addProperty("channel_url", channel.mUrl);
                        read.addProperty("channel_type", "group");
                        read.add("user", user(userId).toJson());
                        read.addProperty("ts", ts);
                        String readFrame = new Command("READ", read).encode();
                        for (Map.Entry<WSClient, String> connection : sConnections.entrySet()) {
                            if (channel.mMemberIds.contains(connection.getValue())) {
                                connection.getKey().deliver(readFrame);
                            }
                        }
                        break;
                    }
                    default: {
                        // ENTR: this server keeps no open channels.
                        throw new SendBirdException("Channel not found.", 400201);
                    }
                }
            }
            catch (SendBirdException e) {
                if (command.hasRequestId()) {
                    JsonObject error = new JsonObject();
                    error.addProperty("code", e.getCode());
                    error.addProperty("message", e.getMessage());
                    error.addProperty("req_id", command.getRequestId());
                    client.deliver(new Command("EROR", error).encode());
                }
            }
        }
    }

    // API side: each call takes the caller's session key and answers with a JSON body.
    static String createGroupChannel(String key, List<String> userIds, boolean distinct, String name, String coverUrl, File coverImage, String data) throws SendBirdException {
        synchronized (LOCK) {
            UserRecord creator = auth(key, null);
            Set<String> memberIds = new LinkedHashSet<>();
            memberIds.add(creator.mUserId);
            memberIds.addAll(userIds);

            if (distinct) {
                for (ChannelRecord channel : sChannels.values()) {
                    if (channel.mDistinct && channel.mMemberIds.equals(memberIds)) {
                        return channelJson(channel, creator.mUserId).toString();
                    }
                }
            }

            ChannelRecord channel = new ChannelRecord();
            channel.mUrl = "sendbird_group_channel_" + (++sLastChannelId);
            channel.mName = name == null ? "" : name;
            channel.mCoverUrl = coverImage != null ? storeFile(coverImage) : (coverUrl == null ? "" : coverUrl);
            channel.mData = data == null ? "" : data;
            channel.mDistinct = distinct;
            channel.mCreatedAt = nextTimestamp();
            for (String memberId : memberIds) {
                user(memberId);
                channel.mMemberIds.add(memberId);
                channel.mReadAt.put(memberId, channel.mCreatedAt);
            }
            sChannels.put(channel.mUrl, channel);

            return channelJson(channel, creator.mUserId).toString();
        }
    }

    static String getGroupChannel(String key, String channelUrl) throws SendBirdException {
        synchronized (LOCK) {
            String userId = auth(key, null).mUserId;
            return channelJson(memberChannel(userId, channelUrl), userId).toString();
        }
    }

    /**
     * The caller's channels, latest activity (last message, else creation) first.
     */
    static String myGroupChannels(String key, boolean includeEmpty) throws SendBirdException {
        synchronized (LOCK) {
            String userId = auth(key, null).mUserId;
            List<ChannelRecord> mine = new ArrayList<>();
            for (ChannelRecord channel : sChannels.values()) {
                if (channel.mMemberIds.contains(userId) && (includeEmpty || channel.mMessages.isEmpty() == false)) {
                    mine.add(channel);
                }
            }
            Collections.sort(mine, new Comparator<ChannelRecord>() {
                @Override
                public int compare(ChannelRecord a, ChannelRecord b) {
                    return Long.compare(b.lastActivity(), a.lastActivity());
                }
            });

            JsonArray channels = new JsonArray();
            for (ChannelRecord channel : mine) {
                channels.add(channelJson(channel, userId));
            }
            JsonObject result = new JsonObject();
            result.add("channels", channels);
            return result.toString();
        }
    }

    /**
     * Up to limit messages older than the message id given, oldest first or, with reverse, newest
     * first.
     */
    static String previousMessages(String key, String channelUrl, long beforeMessageId, int limit, boolean reverse) throws SendBirdException {
        synchronized (LOCK) {
            ChannelRecord channel = memberChannel(auth(key, null).mUserId, channelUrl);
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject message : channel.mMessages) {
                if (message.get("msg_id").getAsLong() < beforeMessageId) {
                    older.add(message);
                }
            }
            older = older.subList(Math.max(0, older.size() - limit), older.size());

            JsonArray messages = new JsonArray();
            for (JsonObject message : older) {
                messages.add(message.deepCopy());
            }
            if (reverse) {
                JsonArray reversed = new JsonArray();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    reversed.add(messages.get(i));
                }
                messages = reversed;
            }
            JsonObject result = new JsonObject();
            result.add("messages", messages);
            return result.toString();
        }
    }

    static String createMetaData(String key, String channelUrl, Map<String, String> metaData) throws SendBirdException {
        synchronized (LOCK) {
            ChannelRecord channel = memberChannel(auth(key, null).mUserId, channelUrl);
            channel.mMetaData.putAll(metaData);

            JsonObject result = new JsonObject();
            for (Map.Entry<String, String> e : metaData.entrySet()) {
                result.addProperty(e.getKey(), e.getValue());
            }
            return result.toString();
        }
    }

    static String uploadFile(String key, File file) throws SendBirdException {
        synchronized (LOCK) {
            auth(key, null);
            JsonObject result = new JsonObject();
            result.addProperty("url", storeFile(file));
            return result.toString();
        }
    }

    /**
     * Null nickname or profile URL keeps the current one; a profile image replaces the URL with
     * the stored file's.
     */
    static String updateUser(String key, String userId, String nickname, String profileUrl, File profileImage) throws SendBirdException {
        synchronized (LOCK) {
            UserRecord user = auth(key, userId);
            if (nickname != null) {
                user.mNickname = nickname;
            }
            if (profileImage != null) {
                user.mProfileUrl = storeFile(profileImage);
            }
            else if (profileUrl != null) {
                user.mProfileUrl = profileUrl;
            }
            return user.toJson().toString();
        }
    }

    /**
     * A unique token replaces all the user's tokens.
     */
    static String registerPushToken(String key, String userId, String token, boolean unique) throws SendBirdException {
        synchronized (LOCK) {
            UserRecord user = auth(key, userId);
            if (unique) {
                user.mPushTokens.clear();
            }
            // Tokens are only stored and handed back, and no push is ever sent to them from this
            // server, unlike the real service, which sends push notifications to registered
            // devices.
            user.mPushTokens.add(token);

            JsonObject result = new JsonObject();
            result.addProperty("token", token);
            return result.toString();
        }
    }

    /**
     * A null token removes all the user's tokens.
     */
    static String unregisterPushToken(String key, String userId, String token) throws SendBirdException {
        synchronized (LOCK) {
            UserRecord user = auth(key, userId);
            if (token == null) {
                user.mPushTokens.clear();
            }
            else {
                user.mPushTokens.remove(token);
            }
            return "{}";
        }
    }

    static String setPreferences(String key, String userId, JsonObject preferences) throws SendBirdException {
        synchronized (LOCK) {
            UserRecord user = auth(key, userId);
            for (Map.Entry<String, JsonElement> e : preferences.entrySet()) {
                user.mPreferences.add(e.getKey(), e.getValue());
            }
            return user.mPreferences.toString();
        }
    }

    static String getPreferences(String key, String userId) throws SendBirdException {
        synchronized (LOCK) {
            return auth(key, userId).mPreferences.toString();
        }
    }

    /**
     * Blocking stops the blocked user's new messages from reaching the blocker. Both users' open
     * connections get a USEV frame, 20001 for block and 20000 for unblock.
     */
    static String setBlocked(String key, String userId, String targetId, boolean blocked) throws SendBirdException {
        synchronized (LOCK) {
            UserRecord blocker = auth(key, userId);
            UserRecord blockee = user(targetId);
            if (blocked) {
                blocker.mBlockedUserIds.add(targetId);
            }
            else {
                blocker.mBlockedUserIds.remove(targetId);
            }

            JsonObject data = new JsonObject();
            data.add("blocker", blocker.toJson());
            data.add("blockee", blockee.toJson());
            JsonObject event = new JsonObject();
            event.addProperty("cat", blocked ? 20001 : 20000);
            event.add("data", data);
            String frame = new Command("USEV", event).encode();
            for (Map.Entry<WSClient, String> connection : sConnections.entrySet()) {
                if (connection.getValue().equals(userId) || connection.getValue().equals(targetId)) {
                    connection.getKey().deliver(frame);
                }
            }
            return blockee.toJson().toString();
        }
    }

    /**
     * Every call fails with code 400201 once the key is accepted, so open channels can't be
     * fetched here, unlike the real service, which keeps open channels as well as group ones.
     */
    static String getOpenChannel(String key, String channelUrl) throws SendBirdException {
        synchronized (LOCK) {
            auth(key, null);
            // This server keeps group channels only.
            throw new SendBirdException("Channel not found.", 400201);
        }
    }

    // Store helpers, called with LOCK held.
    private static UserRecord user(String userId) {
        UserRecord user = sUsers.get(userId);
        if (user == null) {
            user = new UserRecord(userId);
            sUsers.put(userId, user);
        }
        return user;
    }

    /**
     * The session's user. A user id, when given, must be the session's own.
     */
    private static UserRecord auth(String key, String userId) throws SendBirdException {
        String sessionUserId = key == null ? null : sSessions.get(key);
        if (sessionUserId == null) {
            throw new SendBirdException("Invalid session key.", 400302);
        }
        if (userId != null && userId.equals(sessionUserId) == false) {
            throw new SendBirdException("Not accessible.", 400108);
        }
        return user(sessionUserId);
    }

    private static ChannelRecord memberChannel(String userId, String channelUrl) throws SendBirdException {
        ChannelRecord channel = sChannels.get(channelUrl);
        if (channel == null || channel.mMemberIds.contains(userId) == false) {
            throw new SendBirdException("Channel not found.", 400201);
        }
        return channel;
    }

    /**
     * Strictly increasing, so messages and reads never share a time.
     */
    private static long nextTimestamp() {
        sLastTimestamp = Math.max(System.currentTimeMillis(), sLastTimestamp + 1);
        return sLastTimestamp;
    }

    /**
     * Stores the message, counts it as read by its sender and pushes it to the members' open
     * connections other than the sending one, skipping members who blocked the sender.
     */
    private static JsonObject postMessage(ChannelRecord channel, String type, UserRecord sender, JsonObject fields, WSClient from) {
        JsonObject message = fields.deepCopy();
        message.addProperty("type", type);
        message.addProperty("msg_id", ++sLastMessageId);
        message.addProperty("channel_url", channel.mUrl);
        message.addProperty("channel_type", "group");
        message.addProperty("created_at", nextTimestamp());
        message.add("user", sender.toJson());
        channel.mMessages.add(message);
        channel.mReadAt.put(sender.mUserId, message.get("created_at").getAsLong());

        String frame = new Command(type, message.deepCopy()).encode();
        for (Map.Entry<WSClient, String> connection : sConnections.entrySet()) {
            String memberId = connection.getValue();
            if (connection.getKey() != from && channel.mMemberIds.contains(memberId) && user(memberId).mBlockedUserIds.contains(sender.mUserId) == false) {
                connection.getKey().deliver(frame);
            }
        }
        return message;
    }

    /**
     * The channel as the given member sees it: their unread count is the others' messages after
     * their read time.
     */
    private static JsonObject channelJson(ChannelRecord channel, String userId) {
        JsonObject json = new JsonObject();
        json.addProperty("channel_url", channel.mUrl);
        json.addProperty("name", channel.mName);
        json.addProperty("cover_url", channel.mCoverUrl);
        json.addProperty("data", channel.mData);
        json.addProperty("is_distinct", channel.mDistinct);
        json.addProperty("created_at", channel.mCreatedAt);

        JsonArray members = new JsonArray();
        JsonObject readReceipt = new JsonObject();
        for (String memberId : channel.mMemberIds) {
            JsonObject member = user(memberId).toJson();
            member.addProperty("state", "joined");
            members.add(member);
            readReceipt.addProperty(memberId, channel.mReadAt.get(memberId));
        }
        json.add("members", members);
        json.add("read_receipt", readReceipt);

        int unread = 0;
        long readAt = channel.mReadAt.get(userId);
        for (JsonObject message : channel.mMessages) {
            if (message.get("created_at").getAsLong() > readAt &&
                    message.getAsJsonObject("user").get("user_id").getAsString().equals(userId) == false) {
                unread++;
            }
        }
        json.addProperty("unread_message_count", unread);
        if (channel.mMessages.isEmpty() == false) {
            json.add("last_message", channel.mMessages.get(channel.mMessages.size() - 1).deepCopy());
        }
        return json;
    }

    /**
     * Keeps a copy of the file in the server's own folder and answers with its URL.
     */
    private static String storeFile(File file) throws SendBirdException {
        File folder = new File(System.getProperty("java.io.tmpdir"), "sendbird-files");
        folder.mkdirs();
        File stored = new File(folder, (++sLastFileId) + "_" + file.getName());

        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(stored)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        catch (IOException e) {
            throw new SendBirdException("File upload failed.", 800220);
        }
        return "file://" + stored.getAbsolutePath();
    }
}
