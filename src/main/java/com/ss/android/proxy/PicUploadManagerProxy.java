/*
 * Hands image upload requests to a host-side upload manager looked up once, by key, when the
 * lazily built singleton is created. Callers pass one of the upload type constants, a list of file
 * paths and a listener. The host reports results through the listener. If no host object was
 * found, a request is silently dropped.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostUploadPicManager;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IImgUploadListener;
import com.ss.android.proxy.event.GlobalstatManagerProxy;

import java.util.List;

public class PicUploadManagerProxy {

    /**
     * The type values are passed to the host unchanged. This class does not check them.
     */
    public static final int UPLOAD_TYPE_OLD = 0;
    public static final int UPLOAD_TYPE_TOS = 1;
    public static final int UPLOAD_TYPE_WENDA = 2;

    private static PicUploadManagerProxy sInstance;

    private IHostUploadPicManager iHostGraphicReleaseManager;

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two racing threads
     * from both building an instance.
     */
    public static PicUploadManagerProxy getInstance() {
        if (sInstance == null) {
            synchronized (GlobalstatManagerProxy.class) {
                if (sInstance == null) {
                    sInstance = new PicUploadManagerProxy();
                }
            }
        }
        return sInstance;
    }

    private PicUploadManagerProxy() {
        Object obj = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_pic_upload_manager");
        if (obj != null && (obj instanceof IHostUploadPicManager)) {
            iHostGraphicReleaseManager = (IHostUploadPicManager) obj;
        }
    }

    /**
     * A throw from the host is printed and swallowed, and this method never calls the listener
     * itself.
     */
    public void asynUpLoadImage(int type, List<String> path, IImgUploadListener iImgUploadListener) {
        if (iHostGraphicReleaseManager != null) {
            try {
                iHostGraphicReleaseManager.asynUpLoadImage(type, path, iImgUploadListener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
