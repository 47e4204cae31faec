/*
 * Passes graphic release requests and their callback to a host IHostGraphicReleaseManager, which
 * is looked up once by coordinator key, through one lazily created instance.
 */
package com.ss.android.proxy.event;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostGraphicReleaseManager;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IHostOnGraphicReleaseCallback;
import com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker.GraphicInfo;

public class GraphicReleaseManagerProxy {

	private IHostGraphicReleaseManager iHostGraphicReleaseManager;
	private static GraphicReleaseManagerProxy sInstance;

	/**
	 * The null check is repeated inside the synchronized block, so a thread that waited on the
	 * lock does not build a second instance.
	 */
	public static GraphicReleaseManagerProxy getInstance() {
		if (sInstance == null) {
			synchronized (GlobalstatManagerProxy.class) {
				if (sInstance == null) {
					sInstance = new GraphicReleaseManagerProxy();
				}
			}
		}
		return sInstance;
	}

	private GraphicReleaseManagerProxy() {
		Object object = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_graphic_release_manager");
		if (object instanceof IHostGraphicReleaseManager) {
			iHostGraphicReleaseManager = (IHostGraphicReleaseManager) object;
		}
	}

	/**
	 * When no manager was found, the request is dropped and the callback is never passed on. A
	 * Throwable from the host call is printed rather than thrown.
	 */
	public void releaseGrahic(GraphicInfo graphicInfo, IHostOnGraphicReleaseCallback iHostOnGraphicReleaseCallback) {
		if (iHostGraphicReleaseManager != null) {
			try {
				iHostGraphicReleaseManager.releaseGrahic(graphicInfo, iHostOnGraphicReleaseCallback);
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		}
	}

}
