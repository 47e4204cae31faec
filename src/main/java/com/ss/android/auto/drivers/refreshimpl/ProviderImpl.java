/*
 * Routes the refresh framework's content-provider calls through RePlugin's PluginProviderClient,
 * turning each content URL string into a Uri first. Every operation catches any Throwable and
 * returns a neutral value instead: null for query, -1 for update and delete, and false for insert
 * and bulkInsert. On API levels 16 to 18, getUri also keeps one ContentProviderClient per
 * authority in a static map for the life of the process, guarded by a shared lock.
 */
package com.ss.android.auto.drivers.refreshimpl;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo360.replugin.loader.p.PluginProviderClient;
import com.ss.android.basicapi.ui.datarefresh.proxy.ProviderProxy;

import java.util.HashMap;

public class ProviderImpl implements ProviderProxy {
    private Context mContext;

    public ProviderImpl(Context context) {
        mContext = context;
    }


    /**
     * A null or empty string yields a null Uri, which is passed on to PluginProviderClient as is;
     * only a parsed Uri goes through the API 16–18 step.
     */
    private Uri getUri(String contentUrl) {
        Uri uri;
        if (TextUtils.isEmpty(contentUrl)) {
            uri = null;
        } else {
            uri = Uri.parse(contentUrl);
            fixProviderSystemBug(mContext, uri);
        }
        return uri;
    }


    @Override
    public Cursor query(String contentUrl, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller owns and must close a returned cursor; null means either no result or a
        // caught Throwable.
        Cursor cursor = null;
        try {
            cursor = PluginProviderClient.query(mContext, getUri(contentUrl), projection, selection, selectionArgs, sortOrder);
        } catch (Throwable e) {
        }
        return cursor;
    }

    @Override
    public int update(String contentUrl, ContentValues values, String selection, String[] selectionArgs) {
        // -1 marks a failure, because a provider reports zero or more affected rows.
        int index = -1;
        try {
            index = PluginProviderClient.update(mContext, getUri(contentUrl), values, selection, selectionArgs);
        } catch (Throwable e) {
        }
        return index;
    }

    @Override
    public int delete(String contentUrl, String selection, String[] selectionArgs) {
        int index = -1;
        try {
            index = PluginProviderClient.delete(mContext, getUri(contentUrl), selection, selectionArgs);
        } catch (Throwable e) {
        }
        return index;
    }

    @Override
    public boolean insert(String contentUrl, ContentValues values) {
        boolean bresult = false;
        try {
            Uri uri = PluginProviderClient.insert(mContext, getUri(contentUrl), values);
            // Success is judged only by whether a non-null Uri comes back.
            if (uri != null) {
                bresult = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bresult;
    }

    @Override
    public boolean bulkInsert(String contentUrl, ContentValues[] values) {
        boolean bresult = false;
        try {
            int count = PluginProviderClient.bulkInsert(mContext, getUri(contentUrl), values);
            // Zero inserted rows, including an empty values array, counts as failure.
            if (count > 0) {
                bresult = true;
            }
        } catch (Throwable e) {
        }
        return bresult;
    }


    //解决系统Provider问题
    private static final Object sLockFixedBug = new Object();
    /**
     * Android 4.1--Android4.3 (SDK 16-18)：强行把该client强引用起来不释放，防止被GC释放
     */
    private static HashMap<String, ContentProviderClient> sMapCpClients;

    /**
     * Acquired clients are never released, and only a non-null client is stored, so a failed
     * acquire is tried again on the next call for that authority. The map creation and the lookup
     * sit inside the lock, so concurrent first calls create one map and one client per authority.
     */
    private static void fixProviderSystemBug(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 18) {
            if (uri != null) {
                String strAuthority = uri.getAuthority();
                if (!TextUtils.isEmpty(strAuthority)) {
                    synchronized (sLockFixedBug) {
                        if (null == sMapCpClients) {
                            sMapCpClients = new HashMap<String, ContentProviderClient>();
                        }

                        ContentProviderClient clientFixer = sMapCpClients.get(strAuthority);
                        if (clientFixer == null) {
                            clientFixer = context.getContentResolver().acquireContentProviderClient(uri);
                            if (clientFixer != null) {
                                sMapCpClients.put(strAuthority, clientFixer);
                            }
                        }
                    }
                }
            }
        }
    }
}
