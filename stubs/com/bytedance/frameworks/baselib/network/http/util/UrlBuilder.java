// Stand-in for ByteDance's UrlBuilder: appends URL-encoded query parameters to a base URL.
package com.bytedance.frameworks.baselib.network.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {
    private final String mUrl;
    private final StringBuilder mQuery = new StringBuilder();

    public UrlBuilder(String url) {
        mUrl = url != null ? url : "";
    }

    public void addParam(String name, String value) {
        if (name == null) {
            return;
        }
        if (mQuery.length() > 0) {
            mQuery.append('&');
        }
        mQuery.append(encode(name)).append('=').append(value == null ? "" : encode(value));
    }

    public void addParam(String name, int value) {
        addParam(name, String.valueOf(value));
    }

    public void addParam(String name, long value) {
        addParam(name, String.valueOf(value));
    }

    public void addParam(String name, double value) {
        addParam(name, String.valueOf(value));
    }

    public String build() {
        if (mQuery.length() == 0) {
            return mUrl;
        }
        String sep = mUrl.indexOf('?') < 0 ? "?" : (mUrl.endsWith("?") || mUrl.endsWith("&") ? "" : "&");
        return mUrl + sep + mQuery;
    }

    @Override
    public String toString() {
        return build();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
