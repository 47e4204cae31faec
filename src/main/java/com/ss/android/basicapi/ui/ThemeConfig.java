/*
 * Holds a process-wide night mode flag and builds dialogs themed from it. The one-argument
 * getThemedProgressDialog reads the flag and delegates to the two-argument form. On Honeycomb and
 * later, that form uses the nested builder to pick a Holo dark or light theme; on older versions
 * it falls back to a default ProgressDialog.
 */
package com.ss.android.basicapi.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

/**
 * 主题相关的信息放在这个类里。
 */
public class ThemeConfig {

    /**
     * 晚间模式Off/On状态。
     */
    private static boolean sNightModeToggled = false;

    public static void setNightModeToggled(boolean nightModeToggled) {
        if (sNightModeToggled != nightModeToggled) {
            sNightModeToggled = nightModeToggled;
        }
    }

    public static boolean isNightModeToggled() {
        return sNightModeToggled;
    }


    public static AlertDialog.Builder getThemedAlertDlgBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static ProgressDialog getThemedProgressDialog(Context context, boolean nightMode) {
        // Older versions get the plain constructor, because the themed constructor and the Holo
        // theme constants are marked for Honeycomb through @TargetApi on the nested builder.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                HoloProgressDialogBuilder.buildProgressDialog(context, nightMode)
                : new ProgressDialog(context);
    }

    public static ProgressDialog getThemedProgressDialog(Context context) {
        return getThemedProgressDialog(context, isNightModeToggled());
    }

    static class HoloProgressDialogBuilder {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public static ProgressDialog buildProgressDialog(Context context, boolean nightMode) {
            return new ProgressDialog(context, nightMode ?
                    AlertDialog.THEME_HOLO_DARK :
                    AlertDialog.THEME_HOLO_LIGHT);
        }
    }
}
