// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback;

public interface IHostRequestHolder {
    void abort();
}
