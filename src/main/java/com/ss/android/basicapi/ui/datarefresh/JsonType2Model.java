/*
 * One static, unsynchronised map shared by the whole process; entries last for its lifetime, and a
 * repeated key replaces the earlier class.
 */
package com.ss.android.basicapi.ui.datarefresh;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

import java.util.HashMap;

/**
 * The server's cell types and the models they are parsed into, filled through
 * AbsRefreshManager.initMap.
 */
public class JsonType2Model {
    public static HashMap<String, Class<? extends SimpleModel>> sHashMap = new HashMap<>();
}
