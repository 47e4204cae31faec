/*
 * Forwards requests to open an ad-related app to a host-side implementation, found once by a fixed
 * key when the eagerly created singleton is built. Both overloads return false if no
 * implementation was found or if it throws. Thrown errors are printed and not rethrown, so callers
 * see only the boolean.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostAdsAppBaseActivity;

public class AdsAppBaseActivityProxy {
    private IHostAdsAppBaseActivity mHostAdsAppBaseActivity;
    private static AdsAppBaseActivityProxy mIns = new AdsAppBaseActivityProxy();
    public static AdsAppBaseActivityProxy instance() {
        return mIns;
    }

    private AdsAppBaseActivityProxy() {
        Object o = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_ads_app_activity_proxy");
        if (o instanceof IHostAdsAppBaseActivity) {
            mHostAdsAppBaseActivity = (IHostAdsAppBaseActivity)o;
        }
    }

    /**
     * Passes all four arguments through unchanged and returns true only when the host call itself
     * returns true.
     */
    public boolean startAdsAppActivity(String openUrl, String pkgName, String logExtra, long id) {
        boolean ret = false;
        if (mHostAdsAppBaseActivity == null) {
            return ret;
        }
        try {
            ret = mHostAdsAppBaseActivity.startAdsAppActivity(openUrl, pkgName, logExtra, id);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    public boolean startAdsAppActivity(String openUrl) {
        boolean ret = false;
        if (mHostAdsAppBaseActivity == null) {
            return ret;
        }
        try {
            ret = mHostAdsAppBaseActivity.startAdsAppActivity(openUrl);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }
}
