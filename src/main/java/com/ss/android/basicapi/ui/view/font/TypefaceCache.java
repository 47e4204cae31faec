/*
 * Loads fonts from the application's assets by path and keeps each successful load in one
 * process-wide map, so each asset is read once.
 */
package com.ss.android.basicapi.ui.view.font;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

final class TypefaceCache {
    private final Hashtable<String, Typeface> mCache;
    private static TypefaceCache sInstance;
    private final Application mApplication;

    private TypefaceCache(Application applicationContext) {
        mCache = new Hashtable<String, Typeface>();
        mApplication = applicationContext;
    }

    /**
     * Synchronized so two callers cannot both load the same missing font. A failed load returns
     * null and is not stored, so the next call with that name tries the asset again.
     */
    public synchronized Typeface get(String name) {
        Typeface typeface = mCache.get(name);
        if (typeface == null) {
            try {
                // load typeface from /assets, file path starts without '/'
                typeface = Typeface.createFromAsset(mApplication.getAssets(), name);
            } catch (Exception e) {
                return null;
            }

            mCache.put(name, typeface);
        }
        return typeface;
    }


    /**
     * The first caller's context is reduced to its Application, which the singleton keeps, so
     * passing an Activity here does not hold that Activity.
     */
    public static synchronized TypefaceCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TypefaceCache((Application) context.getApplicationContext());
        }
        return sInstance;
    }


}
