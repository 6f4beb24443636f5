package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;
import com.sendbird.android.shadow.com.google.gson.JsonObject;

// Stands for the chat SDK's file message: the URL the server serves the uploaded file at, its name and type, and the sender.
public class FileMessage extends BaseMessage {
    final User mSender;
    private final String mUrl;
    private final String mName;
    private final String mType;

    FileMessage(JsonElement json) {
        super(json);
        JsonObject obj = json.getAsJsonObject();
        mSender = new User(obj.get("user"));
        mUrl = User.optString(obj, "url");
        mName = User.optString(obj, "name");
        mType = User.optString(obj, "file_type");
    }

    public User getSender() {
        return mSender;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }
}
