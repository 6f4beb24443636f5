package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;
import com.sendbird.android.shadow.com.google.gson.JsonObject;

// Stands for the chat SDK's text message: its text and the user who sent it.
public class UserMessage extends BaseMessage {
    final User mSender;
    private final String mMessage;

    UserMessage(JsonElement json) {
        super(json);
        JsonObject obj = json.getAsJsonObject();
        mSender = new User(obj.get("user"));
        mMessage = User.optString(obj, "message");
    }

    public String getMessage() {
        return mMessage;
    }

    public User getSender() {
        return mSender;
    }
}
