/*
 * Holds process-wide state for the album-select feature: init stores the application context and a
 * callback in static fields and sets up DimenHelper. Both getters throw a RuntimeException until
 * init has run, so init must come first.
 */
package com.ss.android.auto.albumselect;

import android.content.Context;

import com.ss.android.basicapi.ui.util.app.DimenHelper;

public class AlbumSelectModule {

    private static Context sContext;
    private static AlbumSelectModuleCallback sAlbumSelectModuleCallback;

    public static void init(Context context, AlbumSelectModuleCallback callback) {
        // Storing the application context keeps a passed Activity from being held by the static
        // field.
        sContext = context.getApplicationContext();
        sAlbumSelectModuleCallback = callback;
        DimenHelper.initDimenHelper(sContext);
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new RuntimeException("AlbumSelectModule must call init first");
        }
        return sContext;
    }

    public static AlbumSelectModuleCallback getAlbumSelectModuleCallback() {
        if (sAlbumSelectModuleCallback == null) {
            throw new RuntimeException("AlbumSelectModule must call init first");
        }
        return sAlbumSelectModuleCallback;
    }

    public interface AlbumSelectModuleCallback {

        boolean isPlugin();
    }
}
