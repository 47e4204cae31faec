// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback;

import java.util.List;

public interface IImgUploadListener {
    void onSuccess(List<String> webUris);
    void onFail(Throwable t);
}
