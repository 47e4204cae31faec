// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

public interface IHostAppManager {
    boolean finishActivityAboveSpecialActivity(Class<?> cls);
    int getActivitySize();
    void finishAllActivity();
    void finishActivityAbove(Class<?> cls, boolean self);
}
