// Stand-in host: the host program's app data, memory cache, page statistics and location (none).
package standin.host;

import android.content.Context;
import android.location.Address;
import android.webkit.WebView;

import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostBaseAppData;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostLocationHelper;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostStatManager;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostStaticRes;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostAppContextAdapter;
import com.ss.android.event.GlobalStatManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds a concurrent cache that skips null keys and values, so a null key reads as null rather
 * than throwing, plus a play switch that starts true. Page ids come from GlobalStatManager,
 * location is always absent (null, time 0), and opening a profile only records "profile:<id>
 * <screenName>" in HostLog.openedUrls. wrapUrl gives its input back unchanged, and the web,
 * download and version settings are fixed at false, 0, "", null or -1.
 */
public class HostAppData implements IHostBaseAppData, IHostStaticRes, IHostStatManager, IHostLocationHelper {
    private final Map<Object, Object> mCache = new ConcurrentHashMap<>();
    private boolean mAllowPlay = true;

    @Override
    public void put(Object key, Object value) {
        if (key != null && value != null) {
            mCache.put(key, value);
        }
    }

    @Override
    public Object get(Object key) {
        return key == null ? null : mCache.get(key);
    }

    @Override
    public void remove(Object key) {
        if (key != null) {
            mCache.remove(key);
        }
    }

    @Override
    public String getPrePageId() {
        return GlobalStatManager.getPrePageId();
    }

    @Override
    public String getPreSubTab() {
        return GlobalStatManager.getPreSubTab();
    }

    @Override
    public String getCurPageId() {
        return GlobalStatManager.getCurPageId();
    }

    @Override
    public String getCurSubTab() {
        return GlobalStatManager.getCurSubTab();
    }

    @Override
    public Address getAddress() {
        return null;
    }

    @Override
    public long getLocTime() {
        return 0;
    }

    @Override
    public HostAppContextAdapter getHostAppContextAdapter() {
        return new HostAppContextAdapter();
    }

    @Override
    public boolean getAllowPlay() {
        return mAllowPlay;
    }

    @Override
    public void setAllowPlay(boolean allowPlay) {
        mAllowPlay = allowPlay;
    }

    @Override
    public void startProfileActivity(Context context, long id, String screenName, String avatarUrl, String from, boolean isStartForResult) {
        HostLog.record(HostLog.openedUrls, "open", "profile:" + id + " " + screenName);
    }

    @Override
    public boolean isCanShowConcernGuide(int type) {
        return false;
    }

    @Override
    public void setShowConcernGuideDialog(int type) {
    }

    @Override
    public String wrapUrl(String content) {
        return content;
    }

    @Override
    public boolean getAllowInsideDownloadManager() {
        return false;
    }

    @Override
    public boolean allowToDownloadFile(String url) {
        return false;
    }

    @Override
    public boolean getAllowHtmlVideo() {
        return false;
    }

    @Override
    public boolean getForceNoHwAcceleration() {
        return false;
    }

    @Override
    public void setCustomUserAgent(WebView webView) {
    }

    @Override
    public boolean getInterceptUrl(String url) {
        return false;
    }

    @Override
    public int getSslErrorIgnoreSetting() {
        return 0;
    }

    @Override
    public boolean isRetryTheUrl() {
        return false;
    }

    @Override
    public String getAdWebJsUrl() {
        return null;
    }

    @Override
    public String getHijackJsString() {
        return "";
    }

    @Override
    public long getWapLoadTimeLimitWifi() {
        return 0;
    }

    @Override
    public long getWapLoadTimeLimitMobile() {
        return 0;
    }

    @Override
    public int getWapMonitorSeconds() {
        return 0;
    }

    @Override
    public boolean getForceJsPermission() {
        return false;
    }

    @Override
    public String getAppName() {
        return "drivers-standin-host";
    }

    @Override
    public String getAid() {
        return "";
    }

    @Override
    public String getCustomVersion() {
        return "";
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getVersionCode() {
        return "";
    }

    @Override
    public String getServerDeviceId() {
        return "";
    }

    @Override
    public boolean isInDownloadWhiteList(String url) {
        return false;
    }

    @Override
    public Map<String, String> getPluginsParamMap() {
        return null;
    }

    @Override
    public String getDouYinMappingVersion() {
        return null;
    }

    @Override
    public String getPluginSettingConfig(String pluginName) {
        return null;
    }

    @Override
    public String getABType() {
        return null;
    }

    @Override
    public int getRandomNumber() {
        return -1;
    }

    @Override
    public boolean isTestChannel() {
        return false;
    }

    @Override
    public String getABCType() {
        return null;
    }

    @Override
    public int getMaxVideoDuration() {
        return -1;
    }
}
