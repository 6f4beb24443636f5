package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;
import com.sendbird.android.shadow.com.google.gson.JsonObject;

// Stands for the chat SDK's admin message: a message with no sender, which may be silent (no unread count, no channel change).
public class AdminMessage extends BaseMessage {
    private final boolean mSilent;

    AdminMessage(JsonElement json) {
        super(json);
        JsonObject obj = json.getAsJsonObject();
        mSilent = obj.has("silent") && obj.get("silent").getAsBoolean();
    }

    boolean isSilent() {
        return mSilent;
    }
}
