/*
 * init keeps context.getApplicationContext() rather than the caller, and getContext returns null
 * until init has run.
 */
package com.ss.android.basicapi.ui;

import android.content.Context;

/**
 * Holds the application context for the basic UI helpers; the application sets it first thing.
 */
public class BasicConfig {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
