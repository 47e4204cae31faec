// Stand-in for ByteDance's common ToolUtils: process name and location mode from the platform.
package com.ss.android.common.util;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

public class ToolUtils {

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }

    public static int getLocationMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
    }
}
