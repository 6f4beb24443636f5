package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;
import com.sendbird.android.shadow.com.google.gson.JsonObject;

// Stands for the chat SDK's channel event frame (SYEV): a category number, the channel and the event data.
class ChannelEvent {
    private final int mCategory;
    private final String mChannelUrl;
    private final String mChannelType;
    private final JsonElement mData;

    ChannelEvent(JsonElement json) {
        JsonObject obj = json.getAsJsonObject();
        mCategory = obj.get("cat").getAsInt();
        mChannelUrl = obj.get("channel_url").getAsString();
        mChannelType = obj.get("channel_type").getAsString();
        mData = obj.get("data");
    }

    int getCategory() {
        return mCategory;
    }

    String getChannelUrl() {
        return mChannelUrl;
    }

    JsonElement getData() {
        return mData;
    }

    boolean isOpenChannel() {
        return mChannelType.equals("open");
    }

    boolean isGroupChannel() {
        return mChannelType.equals("group");
    }
}
