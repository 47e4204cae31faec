// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IImgUploadListener;

import java.util.List;

public interface IHostUploadPicManager {
    void asynUpLoadImage(int type, List<String> paths, IImgUploadListener listener);
}
