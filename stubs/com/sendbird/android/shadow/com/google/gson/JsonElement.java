package com.sendbird.android.shadow.com.google.gson;

// Stands for the chat SDK's repackaged Gson JsonElement: a thin wrapper handing on to the real Gson.
public class JsonElement {
    final com.google.gson.JsonElement mElement;

    public JsonElement(com.google.gson.JsonElement element) {
        mElement = element;
    }

    public boolean isJsonPrimitive() {
        return mElement.isJsonPrimitive();
    }

    public boolean isJsonNull() {
        return mElement.isJsonNull();
    }

    public JsonObject getAsJsonObject() {
        return new JsonObject(mElement.getAsJsonObject());
    }

    public JsonArray getAsJsonArray() {
        return new JsonArray(mElement.getAsJsonArray());
    }

    public String getAsString() {
        return mElement.getAsString();
    }

    public int getAsInt() {
        return mElement.getAsInt();
    }

    public long getAsLong() {
        return mElement.getAsLong();
    }

    public boolean getAsBoolean() {
        return mElement.getAsBoolean();
    }

    @Override
    public String toString() {
        return mElement.toString();
    }
}
