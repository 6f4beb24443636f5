package com.sendbird.android;

import com.google.gson.JsonParser;
import com.sendbird.android.shadow.com.google.gson.JsonElement;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

// Stands for the chat SDK's HTTP API client: sends each request with the session key it holds to ChatServer, one at a time on a background thread, and hands the JSON reply or the error to the request's handler on that thread.
class APIClient {
    interface APIClientHandler {
        void onResult(JsonElement json, SendBirdException e);
    }

    private interface Request {
        String send(String sessionKey) throws SendBirdException;
    }

    private static APIClient sInstance;

    private final ExecutorService mRequests = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SendBird-APIClient");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile String mSessionKey;
    private volatile String mEKey;
    /**
     * Raised by cancelAllRequests; a request sent before it is dropped without an answer.
     */
    private final AtomicInteger mGeneration = new AtomicInteger();

    static synchronized void init() {
        sInstance = new APIClient();
    }

    static synchronized APIClient getInstance() {
        return sInstance;
    }

    String getSessionKey() {
        return mSessionKey;
    }

    void setSessionKey(String sessionKey) {
        mSessionKey = sessionKey;
    }

    void setEKey(String eKey) {
        mEKey = eKey;
    }

    void evictAllConnections() {
        // Requests reach the in-process server directly; there is no connection pool to empty.
    }

    void cancelAllRequests() {
        mGeneration.incrementAndGet();
    }

    private void send(final Request request, final APIClientHandler handler) {
        final int generation = mGeneration.get();
        final String sessionKey = mSessionKey;

        mRequests.execute(new Runnable() {
            @Override
            public void run() {
                if (generation != mGeneration.get()) {
                    return;
                }

                JsonElement json = null;
                SendBirdException error = null;
                try {
                    json = new JsonElement(new JsonParser().parse(request.send(sessionKey)));
                }
                catch (SendBirdException e) {
                    error = e;
                }

                if (generation == mGeneration.get()) {
                    handler.onResult(json, error);
                }
            }
        });
    }

    // Users
    void updateUserInfo(final String userId, final String nickname, final File profileImage, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.updateUser(sessionKey, userId, nickname, null, profileImage);
            }
        }, handler);
    }

    void updateUserInfo(final String userId, final String nickname, final String profileUrl, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.updateUser(sessionKey, userId, nickname, profileUrl, null);
            }
        }, handler);
    }

    void blockUser(final String userId, final String targetId, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.setBlocked(sessionKey, userId, targetId, true);
            }
        }, handler);
    }

    void unblockUser(final String userId, final String targetId, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.setBlocked(sessionKey, userId, targetId, false);
            }
        }, handler);
    }

    // Push and preferences
    void registerPushToken(final String userId, final String token, final boolean unique, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.registerPushToken(sessionKey, userId, token, unique);
            }
        }, handler);
    }

    void unregisterPushToken(final String userId, final String token, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.unregisterPushToken(sessionKey, userId, token);
            }
        }, handler);
    }

    void unregisterPushTokenAll(final String userId, APIClientHandler handler) {
        unregisterPushToken(userId, null, handler);
    }

    private void setPreferences(final String userId, final com.google.gson.JsonObject preferences, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.setPreferences(sessionKey, userId, preferences);
            }
        }, handler);
    }

    private void getPreferences(final String userId, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.getPreferences(sessionKey, userId);
            }
        }, handler);
    }

    void setDoNotDisturb(String userId, boolean isDoNotDisturbOn, int startHour, int startMin, int endHour, int endMin, String timezone, APIClientHandler handler) {
        com.google.gson.JsonObject preferences = new com.google.gson.JsonObject();
        preferences.addProperty("do_not_disturb", isDoNotDisturbOn);
        preferences.addProperty("start_hour", startHour);
        preferences.addProperty("start_min", startMin);
        preferences.addProperty("end_hour", endHour);
        preferences.addProperty("end_min", endMin);
        preferences.addProperty("timezone", timezone);
        setPreferences(userId, preferences, handler);
    }

    void getDoNotDisturb(String userId, APIClientHandler handler) {
        getPreferences(userId, handler);
    }

    void setPushSound(String userId, String sound, APIClientHandler handler) {
        com.google.gson.JsonObject preferences = new com.google.gson.JsonObject();
        preferences.addProperty("push_sound", sound);
        setPreferences(userId, preferences, handler);
    }

    void getPushSound(String userId, APIClientHandler handler) {
        getPreferences(userId, handler);
    }

    void setPushTemplate(String userId, String name, APIClientHandler handler) {
        com.google.gson.JsonObject preferences = new com.google.gson.JsonObject();
        preferences.addProperty("name", name);
        setPreferences(userId, preferences, handler);
    }

    void getPushTemplate(String userId, APIClientHandler handler) {
        getPreferences(userId, handler);
    }

    void setAutoAcceptInvitation(String userId, boolean autoAccept, APIClientHandler handler) {
        com.google.gson.JsonObject preferences = new com.google.gson.JsonObject();
        preferences.addProperty("auto_accept", autoAccept);
        setPreferences(userId, preferences, handler);
    }

    void getAutoAcceptInvitation(String userId, APIClientHandler handler) {
        getPreferences(userId, handler);
    }

    // Channels
    void createGroupChannel(final List<String> userIds, final boolean isDistinct, final String name, final String coverUrl, final File coverImage, final String data, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.createGroupChannel(sessionKey, userIds, isDistinct, name, coverUrl, coverImage, data);
            }
        }, handler);
    }

    void getGroupChannel(final String channelUrl, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.getGroupChannel(sessionKey, channelUrl);
            }
        }, handler);
    }

    void getMyGroupChannels(final boolean includeEmpty, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.myGroupChannels(sessionKey, includeEmpty);
            }
        }, handler);
    }

    void getPreviousMessages(final String channelUrl, final long beforeMessageId, final int limit, final boolean reverse, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.previousMessages(sessionKey, channelUrl, beforeMessageId, limit, reverse);
            }
        }, handler);
    }

    void createMetaData(final String channelUrl, final Map<String, String> metaData, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.createMetaData(sessionKey, channelUrl, metaData);
            }
        }, handler);
    }

    void uploadFile(final File file, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.uploadFile(sessionKey, file);
            }
        }, handler);
    }

    void getOpenChannel(final String channelUrl, APIClientHandler handler) {
        send(new Request() {
            @Override
            public String send(String sessionKey) throws SendBirdException {
                return ChatServer.getOpenChannel(sessionKey, channelUrl);
            }
        }, handler);
    }
}
