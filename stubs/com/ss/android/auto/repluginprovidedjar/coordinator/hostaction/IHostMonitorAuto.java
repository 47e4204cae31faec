// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import com.ss.android.auto.repluginprovidedjar.global.trace.GroupInfo;

import org.json.JSONObject;

public interface IHostMonitorAuto {
    void monitorStatusRate(String serviceName, int status, JSONObject logExtra, GroupInfo groupInfo);
}
