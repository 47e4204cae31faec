/*
 * Stores and reads JSON cache entries through the ProviderProxy that
 * AbsRefreshManager.sRefreshConfigProxy supplies for the context, addressing each table by its
 * url. Each row holds an integer key in COLUMN_ID and a text payload in COLUMN_EXPEND. query
 * filters rows by saved time and by the optional CacheControl, then joins the remaining rows into
 * one JSON array string.
 */
package com.ss.android.basicapi.ui.datarefresh.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ss.android.basicapi.ui.datarefresh.AbsRefreshManager;
import com.ss.android.basicapi.ui.datarefresh.proxy.ProviderProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager {
    protected Context mContext;
    /**
     * Optional; when null, query skips the model validity check.
     */
    protected CacheControl mCacheControl;

    public CacheManager(Context context, CacheControl cacheControl) {
        mContext = context;
        mCacheControl = cacheControl;
    }

    public void insertOrUpdate(String url, int key, String cache) {
        ProviderProxy providerProxy = AbsRefreshManager.sRefreshConfigProxy.getProviderProxy(mContext);
        ContentValues values = new ContentValues();
        values.put(CacheSQLiteOpenHelper.COLUMN_ID, key);
        values.put(CacheSQLiteOpenHelper.COLUMN_EXPEND, cache);
        // When insert reports failure, the row with the same key is updated instead, so one call
        // either adds or replaces the entry.
        boolean result = providerProxy.insert(url, values);
        if (!result) {
            providerProxy.update(url, values, CacheSQLiteOpenHelper.COLUMN_ID + " = ?", new String[] {""+key});
        }
    }

    public String query(String url, long expireTime) {
        ProviderProxy providerProxy = AbsRefreshManager.sRefreshConfigProxy.getProviderProxy(mContext);
        JSONArray jsonArray = new JSONArray();
        Cursor mCursor = null;
        // Any exception, such as malformed JSON, ends the scan early; entries collected before it
        // are still returned, and the cursor is closed in finally.
        try {
            mCursor = providerProxy.query(url, null, null, null, null);
            while (mCursor != null && mCursor.moveToNext()) {
                String str = CacheSQLiteOpenHelper.getString(mCursor, "");
                if (!TextUtils.isEmpty(str)) {
                    JSONObject cacheJSON = new JSONObject(str);
                    long mSaveTime = cacheJSON.optLong("mSaveTime");
                    // Keeps a row only if it is fresh and valid. With expireTime -1 the age is
                    // ignored; otherwise an age above expireTime or below zero drops it. For
                    // example, expireTime 60000 with mSaveTime 90000 ms ago drops the row.
                    if (!(expireTime != -1 && (System.currentTimeMillis() - mSaveTime > expireTime || System.currentTimeMillis() - mSaveTime < 0) || mCacheControl != null && !mCacheControl.isModelValid(cacheJSON))) {
                        jsonArray.put(cacheJSON);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        // An empty string, not "[]", signals that nothing usable was found.
        return jsonArray.length() == 0 ? "" : jsonArray.toString();
    }

    public void delete(String url, int key) {
        ProviderProxy wrapperDatabase =  AbsRefreshManager.sRefreshConfigProxy.getProviderProxy(mContext);
        wrapperDatabase.delete(url,CacheSQLiteOpenHelper.COLUMN_ID + " = ?", new String[] {""+key});
    }
}
