/*
 * isMiui compares Build.MANUFACTURER case-insensitively with a fixed maker name.
 * setMiuiStatusBarDarkMode reaches a vendor window API through reflection, passing the flag as the
 * mask and either the flag or 0 as the value, so the same bit is set or cleared. Any missing
 * class, field or method makes it return false.
 */
package com.ss.android.auto.sharedialog;

import android.os.Build;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceUtils {

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * MIUI's own dark status bar flag, set through its window extension; false where the system has none.
     */
    public static boolean setMiuiStatusBarDarkMode(boolean darkmode, Window window) {
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
