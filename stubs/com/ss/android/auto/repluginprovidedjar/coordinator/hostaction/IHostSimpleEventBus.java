// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import java.util.Map;

public interface IHostSimpleEventBus {
    void postEvent(int msgId, Map data);
}
