package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;
import com.sendbird.android.shadow.com.google.gson.JsonObject;

// Stands for the chat SDK's message base: the channel it belongs to and when the server stored it.
public abstract class BaseMessage {
    final long mMessageId;
    private final String mChannelUrl;
    private final String mChannelType;
    private final long mCreatedAt;

    BaseMessage(JsonElement json) {
        JsonObject obj = json.getAsJsonObject();
        mMessageId = obj.get("msg_id").getAsLong();
        mChannelUrl = User.optString(obj, "channel_url");
        mChannelType = User.optString(obj, "channel_type");
        mCreatedAt = obj.get("created_at").getAsLong();
    }

    /**
     * Builds the message class named by the record's "type": MESG, FILE or ADMM.
     */
    static BaseMessage build(JsonElement json) {
        String type = json.getAsJsonObject().get("type").getAsString();
        if (type.equals("MESG")) {
            return new UserMessage(json);
        }
        else if (type.equals("FILE")) {
            return new FileMessage(json);
        }
        return new AdminMessage(json);
    }

    public long getMessageId() {
        return mMessageId;
    }

    public String getChannelUrl() {
        return mChannelUrl;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    boolean isGroupChannel() {
        return mChannelType.equals("group");
    }
}
