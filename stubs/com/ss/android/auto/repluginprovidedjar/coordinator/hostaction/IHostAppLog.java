// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import org.json.JSONObject;

public interface IHostAppLog {
    String addCommonParams(String url, boolean isApi);
    void onEventV3(String event, JSONObject params);
    void sendANRLog(String type);
    void onImageSample(String url, int networkType, int status);
    void onImageSample(String url, long time, long size, int statusCode, String ip, Throwable throwable);
    void onImageSuccess();
    void onImageFailure();
    void onImageFailure(String url, int networkType, int status);
    int checkHttpRequestException(Throwable t, String[] remoteIp);
    boolean getDebugNetError();
    void reportNetError(Throwable throwable, String url, String path);
    String getCustomVersion();
    String getServerDeviceId();
    String getSigHash();
    void recordMiscLog(String logType, JSONObject params);
}
