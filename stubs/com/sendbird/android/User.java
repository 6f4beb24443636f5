package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;
import com.sendbird.android.shadow.com.google.gson.JsonObject;

// Stands for the chat SDK's user: id, nickname and profile URL, read from the server's user record.
public class User {
    private final String mUserId;
    private String mNickname;
    private String mProfileUrl;

    User(JsonElement json) {
        JsonObject obj = json.getAsJsonObject();
        mUserId = optString(obj, "user_id");
        mNickname = optString(obj, "nickname");
        mProfileUrl = optString(obj, "profile_url");
    }

    public String getUserId() {
        return mUserId;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getProfileUrl() {
        return mProfileUrl;
    }

    void setNickname(String nickname) {
        mNickname = nickname;
    }

    void setProfileUrl(String profileUrl) {
        mProfileUrl = profileUrl;
    }

    /**
     * A missing or JSON null field reads as "".
     */
    static String optString(JsonObject obj, String key) {
        return obj.has(key) && !obj.get(key).isJsonNull() ? obj.get(key).getAsString() : "";
    }
}
