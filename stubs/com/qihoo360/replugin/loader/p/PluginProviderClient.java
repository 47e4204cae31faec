// Stand-in for RePlugin's provider client: hands each call on to the context's ContentResolver.
package com.qihoo360.replugin.loader.p;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class PluginProviderClient {

    public static Cursor query(Context c, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return c.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static int update(Context c, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return c.getContentResolver().update(uri, values, selection, selectionArgs);
    }

    public static Uri insert(Context c, Uri uri, ContentValues values) {
        return c.getContentResolver().insert(uri, values);
    }

    public static int delete(Context c, Uri uri, String selection, String[] selectionArgs) {
        return c.getContentResolver().delete(uri, selection, selectionArgs);
    }

    public static int bulkInsert(Context c, Uri uri, ContentValues[] values) {
        return c.getContentResolver().bulkInsert(uri, values);
    }
}
