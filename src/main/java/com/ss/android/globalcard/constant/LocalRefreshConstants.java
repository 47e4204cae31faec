/*
 * Integer codes from 100 to 104 that name which part of an item to refresh in place: time, digg,
 * read count, comment count or comment list.
 */
package com.ss.android.globalcard.constant;

/**
 * 类主要用途：局部刷新参数
 */
public class LocalRefreshConstants {
    public static final int LOCAL_REFRESH_TIME = 100;
    public static final int LOCAL_REFRESH_DIGG = 101;
    public static final int LOCAL_REFRESH_READ_COUNT = 102;
    public static final int LOCAL_REFRESH_COMMENT_COUNT = 103;
    public static final int LOCAL_REFRESH_COMMENT_LIST = 104;
}
