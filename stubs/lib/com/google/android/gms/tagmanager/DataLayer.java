package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Tag Manager's DataLayer (play-services-tagmanager, not served by any registry). What is pushed
 * goes nowhere.
 */
public class DataLayer {

    DataLayer() {
    }

    /**
     * Builds a map from alternating keys and values.
     */
    public static Map<String, Object> mapOf(Object... objects) {
        if (objects.length % 2 != 0) {
            throw new IllegalArgumentException("mapOf needs an even number of arguments");
        }
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < objects.length; i += 2) {
            map.put((String) objects[i], objects[i + 1]);
        }
        return map;
    }

    public void push(Map<String, Object> update) {
    }

    public void push(String key, Object value) {
    }

    /**
     * Pushes the update with the event key set to the event name (here: nowhere).
     */
    public void pushEvent(String eventName, Map<String, ?> update) {
    }
}
