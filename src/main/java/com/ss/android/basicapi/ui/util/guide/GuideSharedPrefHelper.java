/*
 * A lazily created, process-wide instance wraps one private preferences file that stores one
 * boolean per guide label. A label never written reads as true, so every guide shows until
 * disableShowGuide records false.
 */
package com.ss.android.basicapi.ui.util.guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which guides the user has already seen.
 */
public class GuideSharedPrefHelper {
    private static final String SP_NAME = "basicapi_guide";
    private static GuideSharedPrefHelper sInstance;
    private final SharedPreferences mPreferences;

    private GuideSharedPrefHelper(Context context) {
        // The application context is used so the singleton keeps hold of no activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized GuideSharedPrefHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GuideSharedPrefHelper(context);
        }
        return sInstance;
    }

    public boolean needShowGuide(String label) {
        return mPreferences.getBoolean(label, true);
    }

    public void disableShowGuide(String label) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        mPreferences.edit().putBoolean(label, false).apply();
    }
}
