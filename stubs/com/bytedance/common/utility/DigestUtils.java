// Stand-in for ByteDance's utility DigestUtils: MD5 as lower-case hex.
package com.bytedance.common.utility;

import okio.ByteString;

public class DigestUtils {

    public static String md5Hex(String s) {
        return s == null ? null : ByteString.encodeUtf8(s).md5().hex();
    }
}
