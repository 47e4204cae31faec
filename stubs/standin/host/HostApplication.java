// Stand-in host: plays the program that loads this plug-in. Starts the backend stand-in, registers the host's coordinators,
// then starts the plug-in's application.
package standin.host;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.soloader.SoLoader;
import com.ss.android.auto.drivers.DriversApplication;
import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.event.ActivityLifeCycler;

import standin.backend.Backend;

public class HostApplication extends DriversApplication {
    public static HostAccount account;
    public static HostAppLog appLog;
    static HostApplication instance;

    @Override
    public void onCreate() {
        instance = this;
        Backend.start();
        // the JVM has no Android native libraries for Fresco's loader to unpack
        SoLoader.setInTestMode();
        // the host reports every activity's page and stay time
        ActivityLifeCycler.init(this);
        // the plug-in's proxies keep the first host objects they get, so the host makes them once
        if (account != null) {
            account.restart();
            super.onCreate();
            return;
        }
        account = new HostAccount();
        appLog = new HostAppLog();
        HostAppData appData = new HostAppData();
        HostShare share = new HostShare();
        HostUploader uploader = new HostUploader();
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_network_utils", new HostNetwork());
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_baseappdata", appData);
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_memory_cache", appData);
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_stat_manager", appData);
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_locationhelper", appData);
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_applog", appLog);
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_impressionhelper", appLog);
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_simpleadapter_monitor", appLog);
        HostCoordinatorSet.putCoordinatorInterface("host_monitor_auto", appLog);
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_spipedata", account);
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_account_mgr", account.accountMgr());
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_share", share);
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_ads_app_activity_proxy", share);
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_event_bus", uploader);
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_create_upload_manager", uploader);
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_pic_upload_manager", uploader);
        HostCoordinatorSet.putCoordinatorInterface("host_coordinator_graphic_release_manager", uploader);
        super.onCreate();
    }

    /** The host's own screens started from the application context: its login screen signs in, the others are noted. */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        ComponentName component = intent.getComponent();
        if (component != null && "com.ss.android.auto".equals(component.getPackageName())) {
            HostLog.record(HostLog.openedUrls, "open", "screen:" + component.getClassName());
            if (component.getClassName().startsWith("com.ss.android.account.")) {
                account.login();
            }
            return;
        }
        super.startActivity(intent, options);
    }

    @Override
    public void startActivity(Intent intent) {
        startActivity(intent, null);
    }
}
