package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;
import com.sendbird.android.shadow.com.google.gson.JsonObject;

// Stands for the chat SDK's read receipt frame: who read which channel up to when.
class ReadStatus {
    private final User mReader;
    private final String mChannelUrl;
    private final long mTimestamp;

    ReadStatus(JsonElement json) {
        JsonObject obj = json.getAsJsonObject();
        mReader = new User(obj.get("user"));
        mChannelUrl = obj.get("channel_url").getAsString();
        mTimestamp = obj.get("ts").getAsLong();
    }

    User getReader() {
        return mReader;
    }

    String getChannelUrl() {
        return mChannelUrl;
    }

    long getTimestamp() {
        return mTimestamp;
    }
}
