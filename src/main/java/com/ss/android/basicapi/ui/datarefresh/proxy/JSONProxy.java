/*
 * Wraps the JSON library: fromJson and toJson convert both ways, and serverTypeToModel maps a cell
 * type string to its model class.
 */
package com.ss.android.basicapi.ui.datarefresh.proxy;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

/**
 * Turns list cells into models and models back into the JSON that the cache keeps.
 */
public interface JSONProxy {
    <T> T fromJson(String json, Class<T> clz);

    String toJson(Object model);

    Class<? extends SimpleModel> serverTypeToModel(String type);
}
