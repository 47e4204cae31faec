/*
 * Forwards subscription checks and updates to a host-provided IHostSubcribeUtils, which is looked
 * up once by coordinator key. One lazily created instance holds that reference and each public
 * method passes its call straight through. If the lookup found nothing or the host call throws,
 * userSubcribed returns false and the update methods do nothing, with no error reported.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostSubcribeUtils;

import java.util.HashMap;

public class SubcribeManagerProxy {

	/**
	 * Stays null when the lookup returns something that is not an IHostSubcribeUtils, and it is
	 * never set again after the constructor.
	 */
	private IHostSubcribeUtils iHostSubcribeUtils;

	/**
	 * The JVM builds INSTANCE on the first getInstance call, so the host lookup in the constructor
	 * runs once and only when first needed.
	 */
	private static class SingletonHolder {
		private static final SubcribeManagerProxy INSTANCE = new SubcribeManagerProxy();
	}

	public static SubcribeManagerProxy getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private SubcribeManagerProxy() {
		Object object = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_subcribe_manager");
		if (object instanceof IHostSubcribeUtils) {
			iHostSubcribeUtils = (IHostSubcribeUtils) object;
		}
	}

	public boolean userSubcribed(long userId) {
		boolean result = false;
		if (iHostSubcribeUtils != null) {
			try {
				result = iHostSubcribeUtils.userSubcribed(userId);
			} catch (Throwable e) {

			}
		}
		return result;
	}

	public void updateSingleUserStatus(long userId, boolean isSubcribed) {
		try {
			if (iHostSubcribeUtils != null) {
				iHostSubcribeUtils.updateSingleUserStatus(userId, isSubcribed);
			}
		} catch (Throwable e) {

		}
	}

	public void updateListUserStatus(HashMap<Long, Boolean> paramMap) {
		try {
			if (iHostSubcribeUtils != null) {
				iHostSubcribeUtils.updateListUserStatus(paramMap);
			}
		} catch (Throwable e) {

		}
	}

}
