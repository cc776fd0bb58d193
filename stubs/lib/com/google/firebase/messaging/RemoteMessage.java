package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging, not served by any registry).
 * As the real one, it wraps the message's Bundle: "from" is the sender, the other string entries are the data.
 */
public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * @return the sender of the message (a sender id, or /topics/... for topic messages)
     */
    public String getFrom() {
        return bundle.getString("from");
    }

    /**
     * @return the message's data payload
     */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals("from")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
