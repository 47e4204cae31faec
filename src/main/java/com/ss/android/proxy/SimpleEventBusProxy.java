/*
 * Posts events, each an integer id with a map payload, to a host-side event bus looked up once
 * through the holder-based singleton.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostSimpleEventBus;

import java.util.Map;

public class SimpleEventBusProxy {
    private IHostSimpleEventBus iHostSimpleEventBus;

    private static class SingletonHolder {
        private static final SimpleEventBusProxy INSTANCE = new SimpleEventBusProxy();
    }

    public static SimpleEventBusProxy getInstance() {
        return SimpleEventBusProxy.SingletonHolder.INSTANCE;
    }

    private SimpleEventBusProxy() {
        Object obj = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_event_bus");
        if (obj!= null && obj instanceof IHostSimpleEventBus) {
            iHostSimpleEventBus = ((IHostSimpleEventBus) obj);
        }
    }

    /**
     * There is no null check on the field. When no bus was found, the resulting
     * NullPointerException is caught by the same Throwable handler as any host failure and only
     * printed.
     */
    public void postEvent(int msgId, Map data) {
        try {
            iHostSimpleEventBus.postEvent(msgId, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
