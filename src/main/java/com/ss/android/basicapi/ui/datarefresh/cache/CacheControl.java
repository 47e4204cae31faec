/*
 * Implementations judge from the JSONObject alone; no other context is passed.
 */
package com.ss.android.basicapi.ui.datarefresh.cache;

import org.json.JSONObject;

/**
 * Decides whether a cached model may be kept and shown.
 */
public interface CacheControl {
    boolean isModelValid(JSONObject model);
}
