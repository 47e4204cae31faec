/*
 * SQLiteOpenHelper that owns a fixed list of cache tables, each with an integer primary key column
 * and a text payload column. The tables are created on first open and emptied, but not dropped,
 * when the version rises.
 */
package com.ss.android.basicapi.ui.datarefresh.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CacheSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "CacheSQLiteOpenHelper";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_EXPEND = "_expend";

    private List<String> mTableList = new ArrayList<>();

    public CacheSQLiteOpenHelper(Context context, String name, int version, List<String> tableList) {
        super(context, name, null, version);
        // Copies the names so later changes to the caller's list do not alter which tables are
        // created or cleared.
        mTableList.addAll(tableList);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String tableName : mTableList) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "("+ COLUMN_ID + " integer PRIMARY KEY," + COLUMN_EXPEND + " TEXT);");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db != null) {
            // A version bump keeps the schema and only deletes rows, so old cached payloads are
            // discarded.
            if (newVersion > oldVersion) {
                for (String tableName : mTableList) {
                    Log.w(TAG, "delete from " + tableName);
                    db.execSQL("delete from " + tableName);
                }
            }
        }
    }

    /**
     * Returns the payload column of the current row, or defValue when the column is absent or
     * reading throws; a SQL NULL comes back as null, not defValue.
     */
    public static String getString(Cursor cursor, String defValue) {
        String result = defValue;
        try {
            int index = cursor.getColumnIndexOrThrow(COLUMN_EXPEND);
            result = cursor.getString(index);
        } catch (Exception e) {
            // fall back to defValue
        }
        return result;
    }

}
