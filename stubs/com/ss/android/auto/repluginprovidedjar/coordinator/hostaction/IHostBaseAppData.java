// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import android.content.Context;
import android.webkit.WebView;

import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostAppContextAdapter;

import java.util.Map;

public interface IHostBaseAppData {
    HostAppContextAdapter getHostAppContextAdapter();
    boolean getAllowPlay();
    void setAllowPlay(boolean allowPlay);
    void startProfileActivity(Context context, long id, String screenName, String avatarUrl, String from, boolean isStartForResult);
    boolean isCanShowConcernGuide(int type);
    void setShowConcernGuideDialog(int type);
    String wrapUrl(String content);
    boolean getAllowInsideDownloadManager();
    boolean allowToDownloadFile(String url);
    boolean getAllowHtmlVideo();
    boolean getForceNoHwAcceleration();
    void setCustomUserAgent(WebView webView);
    boolean getInterceptUrl(String url);
    int getSslErrorIgnoreSetting();
    boolean isRetryTheUrl();
    String getAdWebJsUrl();
    String getHijackJsString();
    long getWapLoadTimeLimitWifi();
    long getWapLoadTimeLimitMobile();
    int getWapMonitorSeconds();
    boolean getForceJsPermission();
    String getAppName();
    String getAid();
    String getCustomVersion();
    String getVersion();
    String getVersionCode();
    String getServerDeviceId();
    boolean isInDownloadWhiteList(String url);
    Map<String, String> getPluginsParamMap();
    String getDouYinMappingVersion();
    String getPluginSettingConfig(String pluginName);
    String getABType();
    int getRandomNumber();
    boolean isTestChannel();
    String getABCType();
    int getMaxVideoDuration();
}
