// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.impression;

import java.util.List;

public interface OnPackImpressionsCallback {
    List<ImpressionSaveData> onPackImpressions(long sessionId, boolean clearRecorder);
}
