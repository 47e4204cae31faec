/*
 * Implements ProviderProxy by forwarding query, update, delete, insert and bulkInsert to the
 * context's ContentResolver. Each call first turns the provider string into a Uri through getUri.
 * getUri also runs the API 16 to 18 workaround, which caches one ContentProviderClient per
 * authority in a static map shared by all instances. Each method catches its own exceptions, so
 * callers get a null cursor, -1 or false instead of a throw.
 */
package com.ss.android.basicapi.ui.dao;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ss.android.basicapi.ui.datarefresh.proxy.ProviderProxy;

import java.util.HashMap;

public class ProviderDefaultImpl implements ProviderProxy {

    private Context mContext;

    public ProviderDefaultImpl(Context mContext) {
        this.mContext = mContext;
    }

    private Uri getUri(String providerUrl) {
        // An empty or null string yields a null Uri, which the workaround skips and which is then
        // passed to the resolver as is.
        Uri uri = TextUtils.isEmpty(providerUrl) ? null : Uri.parse(providerUrl);
        fixProviderSystemBug(mContext, uri);
        return uri;
    }

    @Override
    public Cursor query(String providerUrl, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(getUri(providerUrl), projection, selection, selectionArgs, sortOrder);
        } catch (Throwable e) {
            //ignore
        }
        return cursor;
    }

    @Override
    public int update(String providerUrl, ContentValues values, String selection, String[] selectionArgs) {
        // -1 marks a call that threw, which keeps it distinct from a successful update that
        // matched zero rows.
        int count = -1;
        try {
            count = mContext.getContentResolver().update(getUri(providerUrl), values, selection, selectionArgs);
        } catch (Throwable e) {
            //ignore
        }
        return count;
    }

    @Override
    public int delete(String providerUrl, String selection, String[] selectionArgs) {
        int count = -1;
        try {
            count = mContext.getContentResolver().delete(getUri(providerUrl), selection, selectionArgs);
        } catch (Throwable e) {
            //ignore
        }
        return count;
    }

    @Override
    public boolean insert(String providerUrl, ContentValues values) {
        boolean result = false;
        try {
            // Success means the resolver returned a non-null Uri for the new row; unlike the other
            // methods, a failure here prints its stack trace.
            Uri uri = mContext.getContentResolver().insert(getUri(providerUrl), values);
            if (uri != null) {
                result = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean bulkInsert(String providerUrl, ContentValues[] values) {
        boolean result = false;
        try {
            int num = mContext.getContentResolver().bulkInsert(getUri(providerUrl), values);
            // Only a positive row count counts as success, so a call that inserts no rows returns
            // false.
            if (num > 0) {
                result = true;
            }
        } catch (Throwable e) {
            //ignore
        }
        return result;
    }

    private static final Object sLockFixedBug = new Object();
    /**
     * Keyed by authority, created lazily on first use, and only touched while holding
     * sLockFixedBug.
     */
    private static HashMap<String, ContentProviderClient> sMapCpClients;

    // On API 16-18, keeps a client per authority acquired so the provider stays alive.
    private static void fixProviderSystemBug(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ||
                Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        if (uri == null) {
            return;
        }
        String strAuthority = uri.getAuthority();
        if (TextUtils.isEmpty(strAuthority)) {
            return;
        }
        synchronized (sLockFixedBug) {
            if (sMapCpClients == null) {
                sMapCpClients = new HashMap<String, ContentProviderClient>();
            }
            ContentProviderClient clientFixer = sMapCpClients.get(strAuthority);
            // A client already held for this authority means there is nothing more to do, so the
            // map keeps at most one client per authority.
            if (clientFixer != null) {
                return;
            }
            ContentResolver contentResolver = context.getContentResolver();
            clientFixer = contentResolver.acquireContentProviderClient(uri);
            // When no provider matches, nothing is stored, so the next call for this authority
            // tries to acquire a client again.
            if (clientFixer == null) {
                return;
            }
            sMapCpClients.put(strAuthority, clientFixer);
        }
    }
}
