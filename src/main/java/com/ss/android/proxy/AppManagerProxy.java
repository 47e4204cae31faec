/*
 * Forwards activity-stack operations to the host's app manager, found once by a fixed key when
 * getInstance first builds the lazily created, double-checked singleton. Without a host, every
 * method does nothing or returns its fallback. Any Throwable from the host is discarded without
 * being printed, so failures leave no trace.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostAppManager;

public class AppManagerProxy {
    private IHostAppManager mHostAppManager;
    private static AppManagerProxy sInstance;

    private AppManagerProxy() {
        Object o = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_appmanager");
        if (o instanceof IHostAppManager) {
            mHostAppManager = (IHostAppManager)o;
        }
    }

    public static AppManagerProxy getInstance() {
        if(sInstance == null) {
            synchronized (AppManagerProxy.class) {
                if(sInstance == null) {
                    sInstance = new AppManagerProxy();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns false when the class is null (before the host is reached), when there is no host, or
     * when the call throws.
     */
    public boolean finishActivityAboveSpecialActivity(Class<?> cls) {
        boolean result = false;
        if (cls == null || mHostAppManager == null) {
            return result;
        }
        try {
            result = mHostAppManager.finishActivityAboveSpecialActivity(cls);
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * A result of 0 means either that there are no activities or that no count could be had from
     * the host; callers cannot tell the two apart.
     */
    public int getActivitySize() {
        int result = 0;
        if (mHostAppManager == null) {
            return result;
        }
        try {
            result = mHostAppManager.getActivitySize();
        } catch (Throwable t) {
        }
        return  result;
    }

    public void finishAllActivity() {
        if (mHostAppManager == null) {
            return;
        }
        try {
            mHostAppManager.finishAllActivity();
        } catch (Throwable t) {
        }
    }

    /**
     * Passes cls and self through unchanged; a null cls is not checked here, unlike the method
     * above.
     */
    public void finishActivityAbove(Class cls, boolean self) {
        if (mHostAppManager == null) {
            return;
        }
        try {
            mHostAppManager.finishActivityAbove(cls, self);
        } catch (Throwable t) {
        }
    }
}
