// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.plugincoordinator;

import java.util.concurrent.ConcurrentHashMap;

public class PluginCoordinatorSet {
    private static final ConcurrentHashMap<String, Object> sMap = new ConcurrentHashMap<>();

    public static Object getCoordinatorInterface(String key) {
        return key == null ? null : sMap.get(key);
    }

    public static void putCoordinatorInterface(String key, Object value) {
        if (key != null && value != null) {
            sMap.put(key, value);
        }
    }

    public static void removeCoordinatorInterface(String key) {
        if (key != null) {
            sMap.remove(key);
        }
    }
}
