/*
 * Stores one-time guide and tip flags in a private preferences file, one boolean per feature. Each
 * is-method reads its key with a default of true, so a flag counts as not yet shown until its
 * setter writes false. Every setter goes through put, which writes asynchronously. The lazily
 * created singleton opens the preferences file once through the application context.
 */
package com.ss.android.auto.drivers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.auto.drivers.DriversApplication;

public class DriversPrefHelper {
    private static final String DRIVERS_NAME = "drivers_pref";
    private static final String KEY_FIRST_SHOW_DRIVERS_TIWEN_TIP = "first_show_drivers_tiwen_tip";
    private static final String KEY_FIRST_SHOW_FILTER = "first_show_filter";
    private static final String KEY_FIRST_SHOW_SIGN = "first_show_sign";
    private static final String KEY_FIRST_SHOW_PUBLISH_SHOW_GUIDE = "first_show_publish_show_guide";
    private static final String KEY_FIRST_SHOW_SERIES_GUIDE = "first_show_series_guide";
    private static final String KEY_FIRST_SHOW_TIWEN_DIALOG = "first_show_tiwen_dialog";

    private SharedPreferences mSharedPreferences;

    private static DriversPrefHelper sDriversPrefHelper;


    /**
     * Synchronized so that concurrent first calls create only one helper; the application context
     * must already be available, since the constructor reads it.
     */
    public static synchronized DriversPrefHelper getInstance() {
        if (sDriversPrefHelper == null) {
            sDriversPrefHelper = new DriversPrefHelper();
        }
        return sDriversPrefHelper;
    }

    /**
     * Opening the file once here lets every getter and setter share the same SharedPreferences
     * object.
     */
    private DriversPrefHelper() {
        mSharedPreferences = DriversApplication.getAppContext().getSharedPreferences(DRIVERS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns true on a fresh install or after preferences are cleared, because true is the
     * default when the key is absent.
     */
    public boolean isFirstShowTiWenDialog() {
        return getBoolean(KEY_FIRST_SHOW_TIWEN_DIALOG, true);
    }

    public void setFirstShowTiWenDialog(boolean isFirstShowTiWenDialog) {
        put(KEY_FIRST_SHOW_TIWEN_DIALOG, isFirstShowTiWenDialog);
    }

    public boolean isFirstShowSignGuide() {
        return getBoolean(KEY_FIRST_SHOW_SIGN, true);
    }

    public void setFirstShowSignGuide(boolean isFirstShowSignGuide) {
        put(KEY_FIRST_SHOW_SIGN, isFirstShowSignGuide);
    }

    public boolean isFirstShowPublishGuide() {
        return getBoolean(KEY_FIRST_SHOW_PUBLISH_SHOW_GUIDE, true);
    }

    public void setFirstShowPublishGuide(boolean isFirstShow) {
        put(KEY_FIRST_SHOW_PUBLISH_SHOW_GUIDE, isFirstShow);
    }

    public boolean isFirstShowSeriesGuide() {
        return getBoolean(KEY_FIRST_SHOW_SERIES_GUIDE, true);
    }

    public void setFirstShowSeriesGuide(boolean isFirstShow) {
        put(KEY_FIRST_SHOW_SERIES_GUIDE, isFirstShow);
    }

    public boolean isFirstShowDriversTiwenTip() {
        return getBoolean(KEY_FIRST_SHOW_DRIVERS_TIWEN_TIP, true);
    }

    public void setFirstShowDriversTiwenTip(boolean isFirstShow) {
        put(KEY_FIRST_SHOW_DRIVERS_TIWEN_TIP, isFirstShow);
    }

    public boolean isFirstShowFilter() {return getBoolean(KEY_FIRST_SHOW_FILTER, true);}

    public void setFirstShowFilter(boolean isFirstShow) {
        put(KEY_FIRST_SHOW_FILTER, isFirstShow);
    }

    /**
     * Chooses the typed setter from the runtime type of value; a value of any other type, or null,
     * writes nothing, though apply still runs. apply commits to disk in the background, but a read
     * right after it through the same SharedPreferences already sees the new value.
     */
    private void put(String name, Object value) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        if (value instanceof Boolean) {
            edit.putBoolean(name, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(name, (Float) value);
        } else if (value instanceof Integer) {
            edit.putInt(name, (Integer) value);
        } else if (value instanceof Long) {
            edit.putLong(name, (Long) value);
        } else if (value instanceof String) {
            edit.putString(name, (String) value);
        }
        edit.apply();
    }


    private boolean getBoolean(String name, boolean defValue) {
        return mSharedPreferences.getBoolean(name, defValue);
    }

}
