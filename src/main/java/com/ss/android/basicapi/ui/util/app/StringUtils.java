/*
 * Null and zero-length text both count as empty; whitespace does not.
 */
package com.ss.android.basicapi.ui.util.app;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
