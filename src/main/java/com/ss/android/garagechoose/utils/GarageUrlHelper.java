/*
 * Builds a URL query string from a map of parameters.
 */
package com.ss.android.garagechoose.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class GarageUrlHelper {

    /**
     * Joins the entries as k=v pairs with '&', keys and values URL-encoded in the given charset; a
     * null value gives an empty one.
     */
    public static String format(Map<String, String> params, String encoding) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order, and an empty map gives an empty string; e.g.
        // {a:"1 2", b:null} in UTF-8 gives a=1+2&b=.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A separator goes before every pair except the first.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), encoding)).append('=');
            if (entry.getValue() != null) {
                sb.append(URLEncoder.encode(entry.getValue(), encoding));
            }
        }
        return sb.toString();
    }
}
