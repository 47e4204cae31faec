/*
 * Holds the application Context and the network callback that init sets for the whole process.
 * Both getters throw until init has run; AutoGarageFragment makes every request through
 * getNetWorkCallback.
 */
package com.ss.android.garagechoose;

import android.content.Context;

import com.ss.android.basicapi.ui.util.app.DimenHelper;

public class GarageChooseModule {

    private static Context sContext;
    private static INetWorkCallback sNetWorkCallback;

    /**
     * 入口调用
     */
    public static void init(Context context, INetWorkCallback netWorkCallback) {
        // Stores the application context, so this static field does not keep the caller's
        // Activity.
        sContext = context.getApplicationContext();
        // The dimension helper is set up in the same init call.
        DimenHelper.initDimenHelper(sContext);
        sNetWorkCallback = netWorkCallback;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new RuntimeException("GarageChooseModule must call init first");
        }
        return sContext;
    }

    public static INetWorkCallback getNetWorkCallback() {
        if (sNetWorkCallback == null) {
            throw new RuntimeException("GarageChooseModule must call init first");
        }
        return sNetWorkCallback;
    }

    public interface INetWorkCallback {
        /**
         * Blocking GET that returns the body; AutoGarageFragment calls it off the main thread and
         * treats null or empty as failure.
         */
        String synGet(String url);
    }

}
