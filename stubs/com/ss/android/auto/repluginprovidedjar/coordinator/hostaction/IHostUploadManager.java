// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import com.ss.android.auto.repluginprovidedjar.global.upload.IGlobalUploadRootViewProxy;

public interface IHostUploadManager {
    void upload(String uploadType, Object uploadInfo, IGlobalUploadRootViewProxy tipsView, Runnable onSuccess);
    void stop();
}
