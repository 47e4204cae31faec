/*
 * Builds a time-based hash from the current Unix seconds and their MD5.
 */
package com.ss.android.auto.drivers.feed.utils;

import com.bytedance.common.utility.DigestUtils;

public class TimeHashHelper {
    /**
     * 获取动态的timehash参数
     */
    public static String getTimeHash() {
        long currentMillis = System.currentTimeMillis() / 1000;
        final String hex = Long.toHexString(currentMillis);
        // Only eight hex digits are hashed; other lengths get a fixed fallback.
        if (hex.length() != 8) {
            return "7e0ac8874bb0985";
        }
        final String md5 = DigestUtils.md5Hex(hex);
        final StringBuilder builder = new StringBuilder();
        // Interleaves five hex and five MD5 characters, then adds hex digits 5-7 and "q1":
        // h0m0…h4m4h5h6h7q1, fifteen characters.
        for (int i = 0; i < 5; i++) {
            builder.append(hex.charAt(i));
            builder.append(md5.charAt(i));
        }
        builder.append(hex.substring(5)).append("q1");
        return builder.toString();
    }
}
