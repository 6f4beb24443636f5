package com.sendbird.android.shadow.com.google.gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Stands for the chat SDK's repackaged Gson JsonObject: a thin wrapper handing on to the real Gson.
public class JsonObject extends JsonElement {
    public JsonObject(com.google.gson.JsonObject object) {
        super(object);
    }

    private com.google.gson.JsonObject object() {
        return (com.google.gson.JsonObject) mElement;
    }

    public boolean has(String key) {
        return object().has(key);
    }

    /**
     * Null when the key is absent.
     */
    public JsonElement get(String key) {
        com.google.gson.JsonElement value = object().get(key);
        return value == null ? null : new JsonElement(value);
    }

    public JsonObject getAsJsonObject(String key) {
        return new JsonObject(object().getAsJsonObject(key));
    }

    public JsonArray getAsJsonArray(String key) {
        return new JsonArray(object().getAsJsonArray(key));
    }

    public void addProperty(String key, String value) {
        object().addProperty(key, value);
    }

    public Set<Map.Entry<String, JsonElement>> entrySet() {
        Map<String, JsonElement> entries = new LinkedHashMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : object().entrySet()) {
            entries.put(e.getKey(), new JsonElement(e.getValue()));
        }
        return entries.entrySet();
    }
}
