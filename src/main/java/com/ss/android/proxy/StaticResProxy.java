/*
 * Stores, reads and removes arbitrary objects by key in a host-side store looked up once, by key,
 * through the holder-based singleton.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostStaticRes;

public class StaticResProxy {

    private IHostStaticRes mStaticRes;

    private static class SingletonHolder {
        private static final StaticResProxy INSTANCE = new StaticResProxy();
    }

    public static StaticResProxy getInstance() {
        return StaticResProxy.SingletonHolder.INSTANCE;
    }

    private StaticResProxy() {
        Object obj = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_memory_cache");
        if (obj != null && (obj instanceof IHostStaticRes)) {
            mStaticRes = (IHostStaticRes) obj;
        }
    }

    /**
     * There is no null check on the field. If no store was found, the NullPointerException is
     * caught with every other Throwable, printed, and the value is not stored.
     */
    public void put(Object key, Object value) {
        try {
            mStaticRes.put(key, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both for a missing key and for any failure, including a missing store.
     */
    public Object get(Object key) {
        try {
            return mStaticRes.get(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Failures are printed and ignored, so a later get may still return the old value.
     */
    public void remove(Object key) {
        try {
            mStaticRes.remove(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
