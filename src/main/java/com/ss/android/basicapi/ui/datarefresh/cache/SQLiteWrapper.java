/*
 * Describes one database by name, version and tables, and hands out its CacheSQLiteOpenHelper. The
 * helper is shared by every wrapper through a static map keyed by database name.
 */
package com.ss.android.basicapi.ui.datarefresh.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class SQLiteWrapper {
    private static HashMap<String, CacheSQLiteOpenHelper> mCacheSQLiteOpenHelperMap;
    private String mDBName;
    private List<String> mTableNameList;
    private int mDBVersion;


    public SQLiteWrapper(String db, int version, List<String> tableNames) {
        mDBName = db;
        mTableNameList = tableNames;
        mDBVersion = version;
    }

    public CacheSQLiteOpenHelper create(Context context) {
        synchronized (SQLiteWrapper.class) {
            if (mCacheSQLiteOpenHelperMap == null) {
                mCacheSQLiteOpenHelperMap = new HashMap<>();
            }
            // Whichever wrapper first asks for a name fixes that helper's version, tables and
            // context; later wrappers with the same name get the existing helper unchanged.
            CacheSQLiteOpenHelper cacheSQLiteOpenHelper = mCacheSQLiteOpenHelperMap.get(mDBName);
            if (cacheSQLiteOpenHelper == null) {
                cacheSQLiteOpenHelper = new CacheSQLiteOpenHelper(context, mDBName, mDBVersion, mTableNameList);
                mCacheSQLiteOpenHelperMap.put(mDBName, cacheSQLiteOpenHelper);
            }
            return cacheSQLiteOpenHelper;
        }
    }

}
