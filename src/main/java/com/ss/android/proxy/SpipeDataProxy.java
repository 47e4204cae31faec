/*
 * Exposes the host's account and session state: login status, user id, name, avatar, app id,
 * platform binding and a connection tip. It also lets callers register account-refresh listeners
 * and ask the host to refresh or invalidate the session. Everything goes through a host object
 * looked up once, by key, when the lazily built singleton is created. Without that object, or when
 * it throws, queries return false, 0L or "" and actions do nothing.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostSpipeData;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IOnRemoteAccountRefreshListener;

public class SpipeDataProxy {
    public static final String TAG = "SpipeDataProxy";

    private static SpipeDataProxy mInstance;

    private IHostSpipeData hostSpipeData;

    /**
     * Double-checked lazy creation under the class lock, so the host lookup runs once.
     */
    public static SpipeDataProxy getInstance() {
        if (mInstance == null) {
            synchronized (SpipeDataProxy.class) {
                if (mInstance == null) {
                    mInstance = new SpipeDataProxy();
                }
            }
        }

        return mInstance;
    }

    private SpipeDataProxy() {
        Object obj = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_spipedata");
        if (obj != null && (obj instanceof IHostSpipeData)) {
            hostSpipeData = (IHostSpipeData) obj;
        }
    }

    /**
     * The listener is handed to the host, which decides when to call it. Pair each add with
     * removeAccountListener using the same object.
     */
    public void addAccountListener(IOnRemoteAccountRefreshListener onRemoteAccountRefreshListener) {
        if (hostSpipeData != null) {
            try {
                hostSpipeData.addAccountListener(onRemoteAccountRefreshListener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void removeAccountListener(IOnRemoteAccountRefreshListener onRemoteAccountRefreshListener) {
        if (hostSpipeData != null) {
            try {
                hostSpipeData.removeAccountListener(onRemoteAccountRefreshListener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * false covers three cases: logged out, no host object, or a host exception.
     */
    public boolean isLogin() {
        if (hostSpipeData != null) {
            try {
                return hostSpipeData.isLogin();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 0L is returned when the host is missing or throws. Callers treat 0 as "no user".
     */
    public long getUserId() {
        if (hostSpipeData != null) {
            try {
                return hostSpipeData.getUserId();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }

    /**
     * Asks the host to refresh. Nothing is returned, so callers learn of new data through their
     * registered account listeners.
     */
    public void refreshUserInfo() {
        if (hostSpipeData != null) {
            try {
                hostSpipeData.refreshUserInfo();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasPlatformBinded() {
        if (hostSpipeData != null) {
            try {
                return hostSpipeData.hasPlatformBinded();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The platform string is passed through unchanged for the host to match.
     */
    public boolean isPlatformBinded(String platform) {
        if (hostSpipeData != null) {
            try {
                return hostSpipeData.isPlatformBinded(platform);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A failure here is printed and swallowed, so the caller cannot tell whether the session was
     * actually invalidated.
     */
    public void invalidateSession() {
        if (hostSpipeData != null) {
            try {
                hostSpipeData.invalidateSession();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" when unavailable, the same value as a host with no avatar.
     */
    public String getAvatarUrl(){
        if (hostSpipeData != null) {
            try {
                return hostSpipeData.getAvatarUrl();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getUserName() {
        if (hostSpipeData != null) {
            try {
                return hostSpipeData.getUserName();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getAppId() {
        if (hostSpipeData != null) {
            try {
                return hostSpipeData.getAppId();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Like the other string getters, it falls back to "" on absence or failure.
     */
    public String getErrorConnectSwitchTip() {
        if (hostSpipeData != null) {
            try {
                return hostSpipeData.getErrorConnectSwitchTip();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

}
