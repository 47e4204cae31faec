// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

public interface IHostAdsAppBaseActivity {
    boolean startAdsAppActivity(String openUrl, String pkgName, String logExtra, long id);
    boolean startAdsAppActivity(String openUrl);
}
