// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

public interface IHostStaticRes {
    void put(Object key, Object value);
    Object get(Object key);
    void remove(Object key);
}
