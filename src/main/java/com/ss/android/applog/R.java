package com.ss.android.applog;

/**
 * 自动生成的R资源索引类
 */
public final class R {

    /**
     * 字符串资源
     */
    public static final class string {
        // app_name
        public static final int app_name = 0x7f050062;
        // hours_ago
        public static final int hours_ago = 0x7f050139;
        // just_now
        public static final int just_now = 0x7f05014d;
        // minutes_ago
        public static final int minutes_ago = 0x7f05019e;
    }

}
