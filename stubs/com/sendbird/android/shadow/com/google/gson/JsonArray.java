package com.sendbird.android.shadow.com.google.gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Stands for the chat SDK's repackaged Gson JsonArray: a thin wrapper handing on to the real Gson.
public class JsonArray extends JsonElement implements Iterable<JsonElement> {
    public JsonArray(com.google.gson.JsonArray array) {
        super(array);
    }

    private com.google.gson.JsonArray array() {
        return (com.google.gson.JsonArray) mElement;
    }

    public int size() {
        return array().size();
    }

    public JsonElement get(int i) {
        return new JsonElement(array().get(i));
    }

    @Override
    public Iterator<JsonElement> iterator() {
        List<JsonElement> elements = new ArrayList<>();
        for (com.google.gson.JsonElement e : array()) {
            elements.add(new JsonElement(e));
        }
        return elements.iterator();
    }
}
