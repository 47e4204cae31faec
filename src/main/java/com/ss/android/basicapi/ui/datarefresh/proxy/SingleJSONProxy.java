/*
 * Takes the raw JSON text together with the ServerData already parsed, and returns the result as a
 * plain Object.
 */
package com.ss.android.basicapi.ui.datarefresh.proxy;

import com.ss.android.basicapi.ui.simpleadapter.recycler.ServerData;

/**
 * A second parsing pass that fills in a model already built from the same JSON.
 */
public interface SingleJSONProxy {
    Object fromJson(String json, ServerData serverData);
}
