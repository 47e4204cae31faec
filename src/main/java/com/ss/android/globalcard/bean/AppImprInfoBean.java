/*
 * Gson-mapped style and sub style; subStyle is read from the sub_style key.
 */
package com.ss.android.globalcard.bean;

import com.google.gson.annotations.SerializedName;

public class AppImprInfoBean {
    public String style;
    @SerializedName("sub_style")
    public String subStyle;
}
