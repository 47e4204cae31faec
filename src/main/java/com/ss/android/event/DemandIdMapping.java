/*
 * A static map that injectMapping fills and getDemandId reads, both synchronized on the class.
 * Injected entries add to or overwrite earlier ones, and unknown or null names give null.
 */
package com.ss.android.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Demand ids of the screens, keyed by their canonical class names.
 */
public class DemandIdMapping {
    private static final Map<String, String> sMapping = new HashMap<>();

    public static synchronized void injectMapping(Map<String, String> mapping) {
        if (mapping != null) {
            sMapping.putAll(mapping);
        }
    }

    public static synchronized String getDemandId(String className) {
        return className == null ? null : sMapping.get(className);
    }
}
