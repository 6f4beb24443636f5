package com.google.firebase.messaging;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage, built from the extras Bundle the host hands the service.
 * getData holds the message's string entries (not the transport's own "from", "message_type",
 * "collapse_key", "google.*" and "gcm.*" keys) in an android.support ArrayMap.
 */
public class RemoteMessage {

    private final Bundle bundle;
    private ArrayMap<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        if (data == null) {
            data = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.equals("from") && !key.equals("message_type")
                        && !key.equals("collapse_key") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    public String getMessageType() {
        return bundle.getString("message_type");
    }
}
