/*
 * Holds a raw JSON string and turns it, or one of its top-level members, into typed objects with
 * Gson on demand. Each keyed lookup first checks cacheMap and otherwise parses the whole string
 * again, so setInsertDataStr must be called before any lookup can return data; a null or empty
 * string yields null.
 */
package com.ss.android.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ss.android.gson.GsonProvider;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class InsertDataBean {
    private Map<String, Object> cacheMap;
    private String insertDataStr;

    public InsertDataBean() {
        cacheMap = new HashMap<>();
    }

    /**
     * Reads one top-level member: the string is parsed into a JsonObject and json.get(key) is
     * converted; a missing key gives a null element, which Gson turns into null.
     */
    public <T> T getInsertData(String key, Class<T> classOfT) {
        T data;
        if (cacheMap.containsKey(key)) {
            data = (T) cacheMap.get(key);
        } else {
            if (!TextUtils.isEmpty(insertDataStr)) {
                JsonObject json = GsonProvider.getGson().fromJson(insertDataStr, JsonObject.class);
                data = GsonProvider.getGson().fromJson(json.get(key), classOfT);
            } else {
                data = null;
            }
        }
        return data;
    }

    /**
     * Converts the whole string rather than one member.
     */
    public <T> T formatInsertData(Class<T> classOfT) {
        T data;
        if (!TextUtils.isEmpty(insertDataStr)) {
            data = GsonProvider.getGson().fromJson(insertDataStr, classOfT);
        } else {
            data = null;
        }
        return data;
    }


    /**
     * Type overload for generic targets such as lists, which a Class cannot describe.
     */
    public <T> T getInsertData(String key, Type typeOfT) {
        T data;
        if (cacheMap.containsKey(key)) {
            data = (T) cacheMap.get(key);
        } else {
            if (!TextUtils.isEmpty(insertDataStr)) {
                JsonObject json = GsonProvider.getGson().fromJson(insertDataStr, JsonObject.class);
                data = GsonProvider.getGson().fromJson(json.get(key), typeOfT);
            } else {
                data = null;
            }
        }
        return data;
    }

    public void setInsertDataStr(String insertDataStr) {
        this.insertDataStr = insertDataStr;
    }

    public PagingBean getPaging() {
        PagingBean result;
        result = getInsertData("paging", PagingBean.class);
        return result;
    }

    public <T> T getPagingList(Type t) {
        T result;
        result = getInsertData("list", t);
        return result;
    }
}
