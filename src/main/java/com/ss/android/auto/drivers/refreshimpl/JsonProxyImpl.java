/*
 * Adapts the refresh framework's JSON hooks to Gson, creating a new Gson on each call. It also
 * maps a server type string to its model class through the static JsonType2Model table.
 */
package com.ss.android.auto.drivers.refreshimpl;

import com.google.gson.Gson;
import com.ss.android.basicapi.ui.datarefresh.JsonType2Model;
import com.ss.android.basicapi.ui.datarefresh.proxy.JSONProxy;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

public class JsonProxyImpl implements JSONProxy {
    @Override
    public <T> T fromJson(String jsonStr, Class<T> clz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, clz);
    }

    @Override
    public String toJson(Object model) {
        Gson gson = new Gson();
        return gson.toJson(model);
    }

    @Override
    public Class<? extends SimpleModel> serverTypeToModel(String type) {
        // The table must be filled before the first lookup, and a type that has no entry yields
        // null rather than an exception.
        if (JsonType2Model.sHashMap == null) {
            throw new IllegalArgumentException("JsonType2Model.sHashMap must be implement in RefreshManager.initMap(map)");
        }

        Class<? extends SimpleModel> clz = JsonType2Model.sHashMap.get(type);
        return clz;
    }
}
