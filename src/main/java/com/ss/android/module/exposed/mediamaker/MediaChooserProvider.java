/*
 * Keeps one process-wide slot for an IProviderClient that other code registers and later fetches,
 * so media chooser code can route query, update and insert calls through whichever client was set.
 * getInst creates the holder on its first call. Until setProviderClientIMp runs, the getter
 * returns null.
 */
package com.ss.android.module.exposed.mediamaker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

/**
 * mediachooser provider client
 *
 */
public class MediaChooserProvider {
    private IProviderClient imp = null;
    private static MediaChooserProvider inst = null;
    private MediaChooserProvider() {}
    public static MediaChooserProvider getInst() {
        if (null == inst) {
            inst = new MediaChooserProvider();
        }
        return inst;
    }
    public void setProviderClientIMp(IProviderClient t) {
        imp = t;
    }
    public IProviderClient getProviderClientIMp() {
        return imp;
    }

    public interface IProviderClient {
        Cursor query(Context context, Uri uri, @Nullable String[] projection,
                     @Nullable String selection, @Nullable String[] selectionArgs,
                     @Nullable String sortOrder);
        int update(Context context, Uri uri, ContentValues values,
                   String selection, String[] selectionArgs);
        Uri insert(Context context, Uri uri, ContentValues values);
    }
}
