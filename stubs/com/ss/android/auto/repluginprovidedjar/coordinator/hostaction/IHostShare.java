// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostShareContentAdapter;

public interface IHostShare {
    boolean supportShareSinaWeibo();
    boolean supportShareToQQ();
    boolean supportShareToQzone();
    String getAppId();
    boolean isWXExtendObjectEnable();
    boolean isWXShareAvailable();
    boolean share(HostShareContentAdapter content, int itemType);
    void preloadShareIcon(String image);
    void onShareClickReport(int itemType, String reportExtraParams);
}
