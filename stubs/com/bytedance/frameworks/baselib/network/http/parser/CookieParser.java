// Stand-in for ByteDance's cookie parser: reads one cookie's value out of a Set-Cookie/Cookie header.
package com.bytedance.frameworks.baselib.network.http.parser;

public class CookieParser {

    public static String getSpecialCookie(String header, String name) {
        if (header == null || name == null) {
            return null;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
