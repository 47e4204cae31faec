/*
 * Passes monitoring messages about adapters to a host-side monitor looked up once, by key, when
 * the lazily built singleton is created. If the lookup found no matching object, messages are
 * dropped.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostSimpleAdapterMonitorAuto;

public class SimpleAdapterMonitorAutoProxy {
    private static SimpleAdapterMonitorAutoProxy mInstance;

    private IHostSimpleAdapterMonitorAuto iHostSimpleAdapterMonitorAuto;

    public static SimpleAdapterMonitorAutoProxy getInstance() {
        if (mInstance == null) {
            // The second null check inside the lock keeps concurrent first callers from creating
            // two instances.
            synchronized (SimpleAdapterMonitorAutoProxy.class) {
                if (mInstance == null) {
                    mInstance = new SimpleAdapterMonitorAutoProxy();
                }
            }
        }

        return mInstance;
    }

    private SimpleAdapterMonitorAutoProxy() {
        Object obj = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_simpleadapter_monitor");
        if (obj != null && (obj instanceof IHostSimpleAdapterMonitorAuto)) {
            iHostSimpleAdapterMonitorAuto = (IHostSimpleAdapterMonitorAuto) obj;
        }

    }

    /**
     * The message goes to the host as is. Any Throwable from the host is printed and swallowed, so
     * monitoring never interrupts the caller.
     */
    public void monitorSimpleAdapter(String msg) {
        if (iHostSimpleAdapterMonitorAuto != null) {
            try {
                iHostSimpleAdapterMonitorAuto.monitorSimpleAdapter(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
