/*
 * Forwards impression work to the host's impression helper. This covers registering and
 * unregistering callbacks for packing impressions, and saving lists of impression records. The
 * helper is resolved once, when the lazily created singleton is constructed. Every call does
 * nothing if no helper was registered, and any Throwable from the host is printed and swallowed.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostImpressionHelper;
import com.ss.android.auto.repluginprovidedjar.impression.ImpressionSaveData;
import com.ss.android.auto.repluginprovidedjar.impression.OnPackImpressionsCallback;

import java.util.List;

public class ImpressionHelperProxy {
    public static final int IMP_LIST_TYPE_GROUP = 1;
    /**
     * Being volatile makes the double-checked lock in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ImpressionHelperProxy sInstance;

    private IHostImpressionHelper mIHostImpressionHelper;

    private ImpressionHelperProxy() {
        Object host = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_impressionhelper");
        if (host instanceof IHostImpressionHelper) {
            mIHostImpressionHelper = (IHostImpressionHelper) host;
        }
    }

    public static ImpressionHelperProxy getInstance() {
        if(sInstance == null) {
            synchronized (ImpressionHelperProxy.class) {
                if (sInstance == null) {
                    sInstance = new ImpressionHelperProxy();
                }
            }
        }
        return sInstance;
    }

    /**
     * Without a host helper the listener is not registered and nothing signals this, so it will
     * never be called back.
     */
    public void registerOnPackImpressionsCallback(OnPackImpressionsCallback listener) {
        if (mIHostImpressionHelper != null) {
            try {
                mIHostImpressionHelper.registerOnPackImpressionsCallback(listener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterOnPackImpressionsCallback(OnPackImpressionsCallback listener) {
        if (mIHostImpressionHelper != null) {
            try {
                mIHostImpressionHelper.unregisterOnPackImpressionsCallback(listener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The list is passed through unchanged. When there is no host helper or the call throws, the
     * impressions are lost after the stack trace is printed.
     */
    public void saveImpressionData(List<ImpressionSaveData> impList) {
        if (mIHostImpressionHelper != null) {
            try {
                mIHostImpressionHelper.saveImpressionData(impList);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
