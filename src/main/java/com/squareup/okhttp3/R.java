package com.squareup.okhttp3;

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
    }

}
