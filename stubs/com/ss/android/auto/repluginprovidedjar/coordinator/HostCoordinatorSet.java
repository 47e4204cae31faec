// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator;

import java.util.concurrent.ConcurrentHashMap;

public class HostCoordinatorSet {
    private static final ConcurrentHashMap<String, Object> sMap = new ConcurrentHashMap<>();

    public static Object getCoordinatorInterface(String key) {
        return key == null ? null : sMap.get(key);
    }

    public static void putCoordinatorInterface(String key, Object value) {
        if (key != null && value != null) {
            sMap.put(key, value);
        }
    }
}
