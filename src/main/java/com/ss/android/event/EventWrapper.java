/*
 * Collects one event's parameters and hands the finished event to the registered report hook.
 * Top-level params go into a JSONObject, with empty keys or values dropped. Extra params collect
 * in a separate map that report serializes into one "extra_params" string param. report also adds
 * "page_id", so params should be added before it is called.
 */
package com.ss.android.event;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventWrapper {

    public final static String EVENT_NAME_PAGE_ENTER = "page_enter";

    public final static String EVENT_NAME_DURATION = "stay_page_pageid";

    private String mEventName;

    private String mPageId;

    private Map<String, String> mExtraParamMap = new HashMap<>();

    private JSONObject mJsonObject;

    /**
     * The JSON object is only created for a non-empty event name.
     */
    public EventWrapper(String eventName, String pageId) {
        if (!TextUtils.isEmpty(eventName)) {
            mEventName = eventName;
            mPageId = pageId;
            mJsonObject = new JSONObject();
        }
    }

    public EventWrapper addSingleParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            set(key, value);
        }
        return this;
    }

    /**
     * Copies each entry whose name and value are non-empty; a null or empty map changes nothing.
     */
    public EventWrapper addBatchParams(HashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return this;
        }
        for (String tName : params.keySet()) {
            if (!TextUtils.isEmpty(tName) && !TextUtils.isEmpty(params.get(tName))) {
                set(tName, params.get(tName));
            }
        }
        return this;
    }

    public EventWrapper addExtraParamsMap(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            mExtraParamMap.put(key, value);
        }
        return this;
    }

    /**
     * Unlike the single-pair overload, entries are copied without checking for empty keys or
     * values; an entry replaces an earlier one with the same key.
     */
    public EventWrapper addExtraParamsMap(HashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return this;
        }
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            mExtraParamMap.put(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * Zero or negative stays are not written; a positive one replaces any earlier stay_time.
     */
    public EventWrapper setStayTime(long stayTime) {
        if (stayTime > 0) {
            set(BasicEventField.FIELD_STAY_TIME, stayTime);
        }
        return this;
    }

    /**
     * Null names or values are ignored; JSONObject.put replaces an existing key.
     */
    private void set(String tName, Object obj) {
        if (tName == null || obj == null) {
            return;
        }
        try {
            mJsonObject.put(tName, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getEventName() {
        return mEventName;
    }

    public JSONObject getParamJson() {
        return mJsonObject;
    }

    /**
     * If no hook is registered, the event is built but not sent.
     */
    public void report() {
        if (!TextUtils.isEmpty(mPageId)) {
            set("page_id", mPageId);
        }
        if (mExtraParamMap != null && !mExtraParamMap.isEmpty()) {
            try {
                set("extra_params", new JSONObject(mExtraParamMap).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BasicEventHook.EventReportHook eventReportHook = BasicEventHook.getEventReportHook();
        if (eventReportHook != null) {
            eventReportHook.report(this);
        }
    }
}
