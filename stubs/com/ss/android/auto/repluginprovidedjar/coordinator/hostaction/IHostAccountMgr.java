// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

public interface IHostAccountMgr {
    boolean isLogin();
    void refreshUserInfo();
    String getUserId();
    boolean hasPlatformBinded();
    boolean isPlatformBinded(String platformName);
}
