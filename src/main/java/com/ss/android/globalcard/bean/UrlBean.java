/*
 * Wraps a single URL bound to the JSON key url.
 */
package com.ss.android.globalcard.bean;

import com.google.gson.annotations.SerializedName;

public class UrlBean {
    @SerializedName("url")
    public String url;
}
