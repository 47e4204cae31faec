// Stand-in host: the host program's AppLog, monitors and impression helper; events and impressions go to HostLog.
package standin.host;

import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostAppLog;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostImpressionHelper;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostMonitorAuto;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostSimpleAdapterMonitorAuto;
import com.ss.android.auto.repluginprovidedjar.global.trace.GroupInfo;
import com.ss.android.auto.repluginprovidedjar.impression.ImpressionSaveData;
import com.ss.android.auto.repluginprovidedjar.impression.OnPackImpressionsCallback;

import org.json.JSONObject;

import java.util.List;

/**
 * Records events and misc logs in HostLog.events as "name params", and each impression entry in
 * HostLog.impressions as key name, list type, array and extra JSON; a null list records nothing.
 * Net errors only print, addCommonParams gives the url back unchanged, checkHttpRequestException
 * always answers 1, and the other callbacks do nothing.
 */
public class HostAppLog implements IHostAppLog, IHostMonitorAuto, IHostSimpleAdapterMonitorAuto, IHostImpressionHelper {
    @Override
    public void onEventV3(String event, JSONObject params) {
        HostLog.record(HostLog.events, "applog", event + " " + params);
    }

    @Override
    public void recordMiscLog(String logType, JSONObject params) {
        HostLog.record(HostLog.events, "applog", logType + " " + params);
    }

    @Override
    public void saveImpressionData(List<ImpressionSaveData> impList) {
        if (impList == null) {
            return;
        }
        for (ImpressionSaveData data : impList) {
            HostLog.record(HostLog.impressions, "impression", data.key_name + " " + data.list_type + " " + data.impression_array + " " + data.extraJson);
        }
    }

    @Override
    public void registerOnPackImpressionsCallback(OnPackImpressionsCallback callback) {
    }

    @Override
    public void unregisterOnPackImpressionsCallback(OnPackImpressionsCallback callback) {
    }

    @Override
    public String addCommonParams(String url, boolean isApi) {
        return url;
    }

    @Override
    public void sendANRLog(String type) {
    }

    @Override
    public void onImageSample(String url, int networkType, int status) {
    }

    @Override
    public void onImageSample(String url, long time, long size, int statusCode, String ip, Throwable throwable) {
    }

    @Override
    public void onImageSuccess() {
    }

    @Override
    public void onImageFailure() {
    }

    @Override
    public void onImageFailure(String url, int networkType, int status) {
    }

    @Override
    public int checkHttpRequestException(Throwable t, String[] remoteIp) {
        return 1;
    }

    @Override
    public boolean getDebugNetError() {
        return false;
    }

    @Override
    public void reportNetError(Throwable throwable, String url, String path) {
        System.out.println("[host] net_error " + url + " " + throwable);
    }

    @Override
    public String getCustomVersion() {
        return "";
    }

    @Override
    public String getServerDeviceId() {
        return "";
    }

    @Override
    public String getSigHash() {
        return "";
    }

    @Override
    public void monitorStatusRate(String serviceName, int status, JSONObject logExtra, GroupInfo groupInfo) {
    }

    @Override
    public void monitorSimpleAdapter(String msg) {
    }
}
