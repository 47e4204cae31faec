/*
 * Reads the current and previous page id and sub tab from a host IHostStatManager, which is looked
 * up once by coordinator key. EventBase.report calls these getters to fill context that an event
 * lacks. The single instance is created lazily under a class lock with a second null check. Each
 * getter returns an empty string when no manager was found or the host call throws.
 */
package com.ss.android.proxy.event;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostStatManager;

public class GlobalstatManagerProxy {

	private IHostStatManager iHostStatManager;
	private static GlobalstatManagerProxy sInstance;

	public static GlobalstatManagerProxy getInstance() {
		if (sInstance == null) {
			synchronized (GlobalstatManagerProxy.class) {
				if (sInstance == null) {
					sInstance = new GlobalstatManagerProxy();
				}
			}
		}
		return sInstance;
	}

	private GlobalstatManagerProxy() {
		Object object = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_stat_manager");
		if (object instanceof IHostStatManager) {
			iHostStatManager = (IHostStatManager) object;
		}
	}

	/**
	 * Returning "" lets callers test the result with TextUtils.isEmpty and skip the field, as
	 * EventBase.report does.
	 */
	public String getPrePageId() {
		if (iHostStatManager == null) {
			return "";
		}
		String prePageId = "";
		try {
			prePageId = iHostStatManager.getPrePageId();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		return prePageId;
	}

	public String getPreSubTab() {
		if (iHostStatManager == null) {
			return "";
		}
		String preSubTab = "";
		try {
			preSubTab = iHostStatManager.getPreSubTab();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		return preSubTab;
	}

	public String getCurPageId() {
		if (iHostStatManager == null) {
			return "";
		}
		String curPageId = "";
		try {
			curPageId = iHostStatManager.getCurPageId();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		return curPageId;
	}

	public String getCurSubTab() {
		if (iHostStatManager == null) {
			return "";
		}
		String curSubTab = "";
		try {
			curSubTab = iHostStatManager.getCurSubTab();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		return curSubTab;
	}

}
