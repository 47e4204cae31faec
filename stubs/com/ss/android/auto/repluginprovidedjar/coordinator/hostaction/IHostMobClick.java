// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import android.content.Context;

import org.json.JSONObject;

public interface IHostMobClick {
    void onResume(Context context);
    void onPause(Context context);
    void onEvent(Context context, String event, String tag);
    void onEvent(Context context, String event, String tag, long value, long extValue);
    void onEvent(Context context, String event, String tag, long value, long extValue, JSONObject extra);
    void onEvent(Context context, String category, String event, String tag, long value, long extValue, JSONObject extra);
}
