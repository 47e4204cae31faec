/*
 * Passes service status reports from plugin code to the host's monitoring object. The lazily
 * created singleton resolves that object once, under the host_monitor_auto key. monitorStatusRate
 * sends the service name, status, extra JSON and group info unchanged. The report is dropped when
 * no monitor was registered or when the host call throws.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostMonitorAuto;
import com.ss.android.auto.repluginprovidedjar.global.trace.GroupInfo;

import org.json.JSONObject;

public class MonitorAutoProxy {

    private static MonitorAutoProxy mInstance;

    public static final String PAGE_LOAD_MONITOR = "page_load_monitor";
    public static final String TAG = "SpipeDataProxy";

    private IHostMonitorAuto ihostmonitorauto;

    public static MonitorAutoProxy getInstance() {
        if (mInstance == null) {
            synchronized (MonitorAutoProxy.class) {
                if (mInstance == null) {
                    mInstance = new MonitorAutoProxy();
                }
            }
        }
        return mInstance;
    }

    private MonitorAutoProxy() {
        Object hostObj = HostCoordinatorSet.getCoordinatorInterface("host_monitor_auto");
        if (hostObj instanceof IHostMonitorAuto) {
            ihostmonitorauto = (IHostMonitorAuto) hostObj;
        }
    }

    /**
     * Nothing reports whether the status reached the host, because both a missing monitor and a
     * failed call end silently after at most a printed stack trace.
     */
    public void monitorStatusRate(final String serviceName, final int status, final JSONObject logExtr, GroupInfo groupInfo) {
        if (ihostmonitorauto != null) {
            try {
                ihostmonitorauto.monitorStatusRate(serviceName, status, logExtr, groupInfo);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

}
