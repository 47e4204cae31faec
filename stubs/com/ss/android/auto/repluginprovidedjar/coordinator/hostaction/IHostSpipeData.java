// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IOnRemoteAccountRefreshListener;

public interface IHostSpipeData {
    void addAccountListener(IOnRemoteAccountRefreshListener listener);
    void removeAccountListener(IOnRemoteAccountRefreshListener listener);
    boolean isLogin();
    long getUserId();
    void refreshUserInfo();
    boolean hasPlatformBinded();
    boolean isPlatformBinded(String platform);
    void invalidateSession();
    String getAvatarUrl();
    String getUserName();
    String getAppId();
    String getErrorConnectSwitchTip();
}
