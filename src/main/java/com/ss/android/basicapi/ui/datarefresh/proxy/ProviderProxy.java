/*
 * Mirrors ContentResolver-style calls but takes the provider as a URL string on every call; update
 * and delete return an int, while insert and bulkInsert return a boolean.
 */
package com.ss.android.basicapi.ui.datarefresh.proxy;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The content provider that keeps the lists' cache.
 */
public interface ProviderProxy {
    Cursor query(String providerUrl, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    int update(String providerUrl, ContentValues values, String selection, String[] selectionArgs);

    int delete(String providerUrl, String selection, String[] selectionArgs);

    boolean insert(String providerUrl, ContentValues values);

    boolean bulkInsert(String providerUrl, ContentValues[] values);
}
