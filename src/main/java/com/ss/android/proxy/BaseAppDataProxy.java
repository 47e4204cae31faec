/*
 * Gives plugin code one lazily created access point to app-wide settings and actions that the host
 * app implements. The constructor asks HostCoordinatorSet once for the object registered under the
 * base-app-data key, and keeps it only if it implements IHostBaseAppData. Most methods forward to
 * that object inside a try block that catches any Throwable, prints it, and returns a fixed
 * fallback when the host object is missing or the call fails. The other methods never consult the
 * host and return a constant or do nothing, so their behavior can only be changed here.
 */
package com.ss.android.proxy;

import android.content.Context;
import android.webkit.WebView;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostBaseAppData;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostAppContextAdapter;

import java.util.Map;

import org.json.JSONObject;

public class BaseAppDataProxy {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static BaseAppDataProxy mInstance;
    /**
     * Set only in the constructor and never reassigned, so a null here lasts as long as the
     * singleton does and sends every forwarding method to its fallback value.
     */
    private IHostBaseAppData hostBaseAppData;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the outer check from each building an instance.
     */
    public static BaseAppDataProxy getInstance() {
        if (mInstance == null) {
            synchronized (BaseAppDataProxy.class) {
                if (mInstance == null) {
                    mInstance = new BaseAppDataProxy();
                }
            }
        }
        return mInstance;
    }

    private BaseAppDataProxy() {
        // This is the only lookup, so the host must register its object under this key before the
        // first getInstance call. Anything registered later is never seen.
        Object hostObj = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_baseappdata");
        // instanceof is false for null as well, so an empty registration and an object of the
        // wrong type both leave the field null.
        if (hostObj instanceof IHostBaseAppData) {
            hostBaseAppData = (IHostBaseAppData) hostObj;
        }
    }

    /**
     * Answers false without asking the host.
     */
    public boolean canPlayHDVideo() {
        return false;
    }

    public HostAppContextAdapter getHostAppContextAdapter() {
        HostAppContextAdapter rst = null;
        if (hostBaseAppData != null) {
            try {
                rst = hostBaseAppData.getHostAppContextAdapter();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return rst;
    }

    /**
     * The fallback depends on why the host call did not produce a value. With no host object the
     * method returns false. If the host call throws, rst keeps its initial true, so a failing host
     * allows playback.
     */
    public boolean getAllowPlay() {
        boolean rst = true;
        try {
            if (hostBaseAppData != null) {
                rst = hostBaseAppData.getAllowPlay();
            } else {
                rst = false;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return rst;
    }

    /**
     * Does nothing; the argument is discarded.
     */
    public void saveVideoClaritySelectedByUser(String mDefinitionStr) {
    }

    public boolean isShowWaterMark() {
        return false;
    }

    /**
     * With no host object the flag is not stored anywhere, so a later getAllowPlay still returns
     * false.
     */
    public void setAllowPlay(boolean allowPlay) {
        try {
            if (hostBaseAppData != null) {
                hostBaseAppData.setAllowPlay(allowPlay);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void startProfileActivity(Context context, long id, String screenName, String avatarUrl, String from, boolean isStartForResult) {
        try {
            if (hostBaseAppData != null) {
                hostBaseAppData.startProfileActivity(context, id, screenName, avatarUrl, from, isStartForResult);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other boolean lookups here, this one falls back to true, both when the host
     * object is missing and when the call throws.
     */
    public boolean isCanShowConcernGuide(int type) {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.isCanShowConcernGuide(type);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setShowConcernGuideDialog(int type) {
        try {
            if (hostBaseAppData != null) {
                hostBaseAppData.setShowConcernGuideDialog(type);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, so getVideoCacheClarity keeps returning its constant whatever value is passed
     * here.
     */
    public void setVideoCacheClarity(String value) {
    }

    public boolean isVideoDiagnosisEnabled() {
        return false;
    }


    /**
     * Returns null when the host cannot answer, so callers must null-check the wrapped URL before
     * using it.
     */
    public String wrapUrl(String content) {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.wrapUrl(content);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * This and the following boolean lookups up to getForceNoHwAcceleration fall back to false,
     * which denies the feature when the host is unavailable.
     */
    public boolean getAllowInsideDownloadManager() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getAllowInsideDownloadManager();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void recordMiscLog(Context context, String miscLogKey, JSONObject extraInfo) {

    }

    public boolean allowToDownloadFile(String url) {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.allowToDownloadFile(url);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getAllowHtmlVideo() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getAllowHtmlVideo();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getForceNoHwAcceleration() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getForceNoHwAcceleration();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Leaves the WebView's user agent unchanged when there is no host or the host call fails.
     */
    public void setCustomUserAgent(WebView mWebview) {
        try {
            if (hostBaseAppData != null) {
                hostBaseAppData.setCustomUserAgent(mWebview);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public boolean getInterceptUrl(String url) {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getInterceptUrl(url);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Falls back to 0 when the host object is missing or throws.
     */
    public int getSslErrorIgnoreSetting() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getSslErrorIgnoreSetting();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isRetryTheUrl() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.isRetryTheUrl();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getAdWebJsUrl() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getAdWebJsUrl();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to an empty string, not null, so callers can use the script text without a null
     * check.
     */
    public String getHijackJsString() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getHijackJsString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Always returns 0 and ignores the exception passed in.
     */
    public int checkHttpRequestException(Exception exception) {
        return 0;
    }

    /**
     * This and the mobile limit fall back to 0 when the host cannot answer.
     */
    public long getWapLoadTimeLimitWifi() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getWapLoadTimeLimitWifi();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getWapLoadTimeLimitMobile() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getWapLoadTimeLimitMobile();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getWapMonitorSeconds() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getWapMonitorSeconds();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }


    public boolean isEnableFeedBackWithVideoLog() {
        return false;
    }

    public boolean getForceJsPermission() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getForceJsPermission();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This method and the four version and id getters below it fall back to an empty string rather
     * than null.
     */
    public String getAppName() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getAppName();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getAid() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getAid();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getCustomVersion() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getCustomVersion();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getVersion() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getVersion();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getVersionCode() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getVersionCode();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * This and the following video flags up to getTcpReadTimeOut return fixed values and never
     * reach the host.
     */
    public int getVideoPlayRetryPolicy() {
        return 0;
    }

    public int getVideoFixONLineQuestionFlage() {
        return 0;
    }

    public int getVideoPlayRetryInterval() {
        return 0;
    }

    public int getTcpReadTimeOut() {
        return 0;
    }

    public boolean isVideoPlayerAddIpv6Flag() {
        return false;
    }

    public boolean isVideoUseIpUrl() {
        return false;
    }

    /**
     * Unlike getAid, this falls back to null.
     */
    public String getServerDeviceId() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getServerDeviceId();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getVideoStatisticsFlag() {
        return 0;
    }

    /**
     * A URL is treated as outside the whitelist when the host is unavailable.
     */
    public boolean isInDownloadWhiteList(String broadcastUrl) {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.isInDownloadWhiteList(broadcastUrl);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isUseVideoCache() {
        return false;
    }

    public String getVideoCacheClarity() {
        return "";
    }

    public boolean isPersistVivoMultiWindow() {
        return false;
    }

    public int isVivoMultiWindow() {
        return 0;
    }

    public boolean isVideoDiagnosisEnable() {
        return false;
    }

    /**
     * Does nothing, so isVivoMultiWindow keeps returning 0.
     */
    public void saveVivoMultiWindow(int isVivoMultiWindow) {
    }


    public boolean isPosterAdClickEnabled() {
        return false;
    }

    public boolean isVideoMultiResolutionEnabled() {
        return false;
    }

    public boolean isVideoKeepPosEnabled() {
        return false;
    }


    public boolean videoAccelerometerRotationEnabled() {
        return false;
    }

    /**
     * Returns null rather than an empty map when the host cannot answer.
     */
    public Map<String, String> getPluginsParamMap() {
        Map<String, String> map = null;
        if (hostBaseAppData != null) {
            try {
                map = hostBaseAppData.getPluginsParamMap();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return map;
    }

    public String getDouYinMappingVersion() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getDouYinMappingVersion();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for any plugin name when the host cannot answer.
     */
    public String getPluginSettingConfig(String pluginName) {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getPluginSettingConfig(pluginName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getABType() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getABType();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to -1 when the host object is missing or throws.
     */
    public int getRandomNumber() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getRandomNumber();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    public boolean isTestChannel() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.isTestChannel();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getABCType() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getABCType();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Falls back to -1, as getRandomNumber does.
     */
    public int getMaxVideoDuration() {
        try {
            if (hostBaseAppData != null) {
                return hostBaseAppData.getMaxVideoDuration();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }
}
