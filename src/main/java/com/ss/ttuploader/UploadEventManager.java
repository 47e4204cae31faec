/*
 * Process-wide singleton that collects upload log objects and hands them out in batches:
 * popAllEvents swaps in a fresh array and returns everything added since the previous pop.
 */
package com.ss.ttuploader;

import org.json.JSONArray;
import org.json.JSONObject;

public enum UploadEventManager {
    instance;

    private static final String TAG = "UploadEventManager";
    public static final String mLogType = "video_upload";

    private JSONArray mJsonArray = new JSONArray();

    public JSONArray popAllEvents() {
        final JSONArray ret = mJsonArray;
        synchronized (UploadEventManager.class) {
            mJsonArray = new JSONArray();
            return ret;
        }
    }

    protected void addEvent(JSONObject jsonObject) {
        synchronized (UploadEventManager.class) {
            mJsonArray.put(jsonObject);
        }
    }
}
