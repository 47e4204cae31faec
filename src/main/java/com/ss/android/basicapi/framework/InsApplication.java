/*
 * Keeps a process-wide static Context: onCreate stores the application context, and setAppContext
 * lets other code replace it; getAppContext returns null until one of them has run.
 */
package com.ss.android.basicapi.framework;

import android.app.Application;
import android.content.Context;

public abstract class InsApplication extends Application {
    protected static Context sRef;

    public static Context getAppContext() {
        return sRef;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sRef = getApplicationContext();
    }

    public static void setAppContext(Context ctx) {
        sRef = ctx;
    }

}
