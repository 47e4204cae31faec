// Stand-in host: the host program's share service and URL opener; each share and URL is kept in HostLog, and a share reports success back by the host's broadcast.
package standin.host;

import android.content.Intent;

import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostAdsAppBaseActivity;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostShare;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostShareContentAdapter;

public class HostShare implements IHostShare, IHostAdsAppBaseActivity {
    @Override
    public boolean share(HostShareContentAdapter content, int itemType) {
        if (content == null) {
            return false;
        }
        String image = content.getMedia() == null ? null : content.getMedia().getUrl();
        HostLog.record(HostLog.shares, "share", itemType + " " + content.getTitle() + " | " + content.getText()
                + " | " + content.getTargetUrl() + " | " + image);
        String key = itemType == 1 || itemType == 2 ? "host_wx_share_result_key"
                : itemType == 3 || itemType == 4 ? "host_qq_share_result_key"
                : itemType == 8 ? "host_sina_weibo_share_result_key" : null;
        if (key != null) {
            HostApplication.instance.sendBroadcast(new Intent("host_share_result_action").putExtra(key, true));
        }
        return true;
    }

    @Override
    public boolean startAdsAppActivity(String openUrl, String pkgName, String logExtra, long id) {
        return startAdsAppActivity(openUrl);
    }

    @Override
    public boolean startAdsAppActivity(String openUrl) {
        if (openUrl == null || openUrl.isEmpty()) {
            return false;
        }
        HostLog.record(HostLog.openedUrls, "open", openUrl);
        return true;
    }

    @Override
    public boolean supportShareSinaWeibo() {
        return true;
    }

    @Override
    public boolean supportShareToQQ() {
        return true;
    }

    @Override
    public boolean supportShareToQzone() {
        return true;
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public boolean isWXExtendObjectEnable() {
        return false;
    }

    @Override
    public boolean isWXShareAvailable() {
        return true;
    }

    @Override
    public void preloadShareIcon(String image) {
    }

    @Override
    public void onShareClickReport(int itemType, String reportExtraParams) {
        HostLog.record(HostLog.events, "applog", "share_click " + itemType + " " + reportExtraParams);
    }
}
