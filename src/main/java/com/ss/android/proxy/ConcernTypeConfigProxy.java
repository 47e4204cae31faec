/*
 * Lazily created singleton that reads one integer setting from the host's concern-type
 * configuration object. That object is looked up by key through HostCoordinatorSet once, in the
 * constructor.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostConcernTypeConfig;

public class ConcernTypeConfigProxy {
    private static ConcernTypeConfigProxy mInstance;
    private IHostConcernTypeConfig mHostConcernTypeConfig;

    public static ConcernTypeConfigProxy getInstance() {
        if (mInstance == null) {
            synchronized (ConcernTypeConfigProxy.class) {
                if (mInstance == null) {
                    mInstance = new ConcernTypeConfigProxy();
                }
            }
        }

        return mInstance;
    }

    private ConcernTypeConfigProxy() {
        Object host = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_concerntypeconfig");
        if (host instanceof IHostConcernTypeConfig) {
            mHostConcernTypeConfig = (IHostConcernTypeConfig) host;
        }
    }

    public int getArchitecture() {
        // -1 is returned both when no host object was registered and when the host call throws, so
        // callers cannot tell these cases apart from a host that itself answers -1.
        int rlt = -1;
        if (mHostConcernTypeConfig != null) {
            try {
                rlt = mHostConcernTypeConfig.getArchitecture();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return rlt;
    }

}
