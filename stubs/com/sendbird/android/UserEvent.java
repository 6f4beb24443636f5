package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;
import com.sendbird.android.shadow.com.google.gson.JsonObject;

// Stands for the chat SDK's user event frame (USEV): a category number (20000 unblock, 20001 block) and its data.
class UserEvent {
    private final int mCategory;
    private final JsonElement mData;

    UserEvent(JsonElement json) {
        JsonObject obj = json.getAsJsonObject();
        mCategory = obj.get("cat").getAsInt();
        mData = obj.get("data");
    }

    int getCategory() {
        return mCategory;
    }

    JsonElement getData() {
        return mData;
    }
}
