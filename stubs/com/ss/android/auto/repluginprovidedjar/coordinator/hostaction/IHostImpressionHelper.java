// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import com.ss.android.auto.repluginprovidedjar.impression.ImpressionSaveData;
import com.ss.android.auto.repluginprovidedjar.impression.OnPackImpressionsCallback;

import java.util.List;

public interface IHostImpressionHelper {
    void registerOnPackImpressionsCallback(OnPackImpressionsCallback callback);
    void unregisterOnPackImpressionsCallback(OnPackImpressionsCallback callback);
    void saveImpressionData(List<ImpressionSaveData> impList);
}
