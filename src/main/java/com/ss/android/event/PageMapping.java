/*
 * Holds one process-wide map from class name to page id: injected maps are merged in, later keys
 * overwrite earlier ones, and null or unknown names give null.
 */
package com.ss.android.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Page ids of the screens, keyed by their canonical class names.
 */
public class PageMapping {
    private static final Map<String, String> sMapping = new HashMap<>();

    public static synchronized void injectMapping(Map<String, String> mapping) {
        if (mapping != null) {
            sMapping.putAll(mapping);
        }
    }

    public static synchronized String getPageId(String className) {
        return className == null ? null : sMapping.get(className);
    }
}
