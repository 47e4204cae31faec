/*
 * Reads the host's last known address and location time through a lazily created singleton. It
 * holds the host location helper that it resolves once by key in its constructor. Both getters
 * return a default instead of throwing when the helper is missing or fails.
 */
package com.ss.android.proxy;

import android.location.Address;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostLocationHelper;

public class LocationHelperProxy {

    private static volatile LocationHelperProxy sInstance;
    private IHostLocationHelper mIHostLocationHelper;

    private LocationHelperProxy() {
        Object host = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_locationhelper");
        if (host instanceof IHostLocationHelper) {
            mIHostLocationHelper = (IHostLocationHelper) host;
        }
    }

    public static LocationHelperProxy getInstance() {
        if (sInstance == null) {
            synchronized (LocationHelperProxy.class) {
                if (sInstance == null) {
                    sInstance = new LocationHelperProxy();
                }
            }
        }
        return sInstance;
    }

    public Address getAddress() {
        // Stays null when there is no host helper or the call throws, so callers must handle a
        // missing address.
        Address rtnAddress = null;
        if (mIHostLocationHelper != null) {
            try {
                rtnAddress = mIHostLocationHelper.getAddress();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return rtnAddress;
    }

    public long getLocTime() {
        // 0 means no time was obtained, either because there is no host helper or because the call
        // threw.
        long rltTime = 0;
        if (mIHostLocationHelper != null) {
            try {
                rltTime = mIHostLocationHelper.getLocTime();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return rltTime;
    }

}
