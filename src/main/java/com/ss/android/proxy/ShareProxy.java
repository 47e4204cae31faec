/*
 * Queries and drives sharing through a host-side share object looked up once, by key, when the
 * lazily built singleton is created. The support and availability checks tell callers which share
 * targets to offer. share sends adapted content for an item type, preloadShareIcon warms an image,
 * and onShareClickReport records a click. Every method degrades to false, "" or a no-op when the
 * host object is missing or throws.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostShare;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostShareContentAdapter;

public class ShareProxy {
    public static final String TAG = "SpipeDataProxy";

    private static ShareProxy mInstance;

    private IHostShare hostShareData;

    /**
     * Double-checked locking on the class object, so only one instance is ever kept even under
     * concurrent first calls.
     */
    public static ShareProxy getInstance() {
        if (mInstance == null) {
            synchronized (ShareProxy.class) {
                if (mInstance == null) {
                    mInstance = new ShareProxy();
                }
            }
        }

        return mInstance;
    }

    private ShareProxy() {
        Object obj = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_share");
        if (obj != null && (obj instanceof IHostShare)) {
            hostShareData = (IHostShare) obj;
        }
    }

    /**
     * Returns false both when no host exists and when the host throws, so false alone does not
     * prove the platform is unsupported.
     */
    public boolean supportShareToSinaWeibo() {
        if (hostShareData != null) {
            try {
                return hostShareData.supportShareSinaWeibo();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean supportShareToQQ() {
        if (hostShareData != null) {
            try {
                return hostShareData.supportShareToQQ();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean supportShareToQzone() {
        if (hostShareData != null) {
            try {
                return hostShareData.supportShareToQzone();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns "" when unavailable, the same value a host with an empty id would give.
     */
    public String getAppId() {
        if (hostShareData != null) {
            try {
                return hostShareData.getAppId();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public boolean isWXExtendObjectEnable() {
        if (hostShareData != null) {
            try {
                return hostShareData.isWXExtendObjectEnable();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isWXShareAvailable() {
        if (hostShareData != null) {
            try {
                return hostShareData.isWXShareAvailable();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The adapter and item type go to the host unchanged. true is only ever the host's own answer;
     * failure and absence both give false.
     */
    public boolean share(HostShareContentAdapter hostShareAdapter, int itemType){
        if (hostShareData != null) {
            try {
                return hostShareData.share(hostShareAdapter, itemType);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A host failure while preloading is printed and ignored, so sharing can still proceed.
     */
    public void preloadShareIcon(String image) {
        if (hostShareData != null) {
            try {
                hostShareData.preloadShareIcon(image);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Report parameters are passed through as one string. A failure to report is printed and does
     * not affect the caller.
     */
    public void onShareClickReport(int itemType, String reportExtraParams){
        if (hostShareData != null) {
            try {
                hostShareData.onShareClickReport(itemType, reportExtraParams);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
