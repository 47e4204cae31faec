/*
 * Registry that maps content urls to the SQLiteWrapper of the database holding their table, so
 * several tables of one database share one wrapper. contentUri must be called for every table
 * before initSQLiteWrapper runs for that database, because the wrapper is filed under the url
 * recorded there.
 */
package com.ss.android.basicapi.ui.datarefresh.cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 这个类是用来配置sqlite数据库的，通过它可以知道哪些url对应相同的数据库连接，哪些url对应不同的数据库连接
 */
public class SQLiteConnector {

    /**
     * key: db + "/" + tableName
     */
    private static HashMap<String, String> mPathToUrlMap = new HashMap<>();
    /**
     * Tables of the same database map to the same wrapper instance; an unregistered url yields
     * null from getSQLiteWrapper.
     */
    private static HashMap<String, SQLiteWrapper> mUrlToWrapperMap = new HashMap<>();


    /**
     * 获取自定义的content://类型的路径
     *
     * @param authority
     * @param db
     * @param tableName
     * @return
     */
    public static String contentUri(String authority, String db, String tableName) {
        String path = (db + "/" + tableName);
        String url = "content://" + authority + "/" + path;
        mPathToUrlMap.put(path, url);
        return url;
    }

    /**
     * 初始化
     *
     * @param db
     * @param version
     * @param tableNames
     */
    protected static void initSQLiteWrapper(String db, int version, String... tableNames) {
        List<String> tableList = new ArrayList<>();
        tableList.addAll(Arrays.asList(tableNames));
        SQLiteWrapper sqLiteWrapper = new SQLiteWrapper(db, version, tableList);
        for (String name : tableNames) {
            String path = (db + "/" + name);
            mUrlToWrapperMap.put(mPathToUrlMap.get(path), sqLiteWrapper);
        }
    }


    /**
     * 根据contentUri()方法返回的URL来获取SQLiteWrapper
     * @param url
     * @return
     */
    public static SQLiteWrapper getSQLiteWrapper(String url) {
        return mUrlToWrapperMap.get(url);
    }

}
