/*
 * Forwards put, get and remove to the registered static-resource hook; with no hook set, put and
 * remove do nothing and get returns null.
 */
package com.ss.android.event;

public class FakeStaticRes {
    public static void put(Object key, Object value) {
        BasicEventHook.StaticResHook staticResHook = BasicEventHook.getStaticResHook();
        if (staticResHook != null) {
            staticResHook.put(key, value);
        }
    }

    public static Object get(Object key) {
        BasicEventHook.StaticResHook staticResHook = BasicEventHook.getStaticResHook();
        if (staticResHook != null) {
            return staticResHook.get(key);
        } else {
            return null;
        }
    }

    public static void remove(Object key) {
        BasicEventHook.StaticResHook staticResHook = BasicEventHook.getStaticResHook();
        if (staticResHook != null) {
            staticResHook.remove(key);
        }
    }
}
