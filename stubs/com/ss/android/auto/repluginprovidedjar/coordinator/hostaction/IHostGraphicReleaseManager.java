// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IHostOnGraphicReleaseCallback;
import com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker.GraphicInfo;

public interface IHostGraphicReleaseManager {
    void releaseGrahic(GraphicInfo graphicInfo, IHostOnGraphicReleaseCallback callback);
}
