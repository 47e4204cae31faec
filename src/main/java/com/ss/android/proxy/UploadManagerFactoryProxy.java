/*
 * Supplies upload managers made by a host-side IHostUploadFactory, which is looked up once by
 * coordinator key when the single lazily built instance is first requested.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostUploadFactory;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostUploadManager;

public class UploadManagerFactoryProxy {

	private IHostUploadFactory iHostUploadFactory;

	private static class SingletonHolder {
		private static final UploadManagerFactoryProxy INSTANCE = new UploadManagerFactoryProxy();
	}

	public static UploadManagerFactoryProxy getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private UploadManagerFactoryProxy() {
		Object object = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_create_upload_manager");
		if (object instanceof IHostUploadFactory) {
			iHostUploadFactory = (IHostUploadFactory) object;
		}
	}

	/**
	 * Asks the factory for a new manager on each call. Any Throwable from that call is printed and
	 * null is returned, including when the lookup found no factory, so callers must check for
	 * null.
	 */
	public IHostUploadManager getUploadManager() {
		IHostUploadManager iHostUploadManager = null;
		try {
			iHostUploadManager = iHostUploadFactory.createUpLoadManager();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		return iHostUploadManager;
	}

}
