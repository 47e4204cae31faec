/*
 * Holds the list of tabs and the name of the tab to open first; extract parses it from JSON with
 * Gson.
 */
package com.ss.android.auto.drivers.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class TabInfoBean {
    public String enter_tab_name;
    public List<TabInfoItemBean> tab_list;

    public static TabInfoBean extract(String json) {
        // A null or empty string yields null, not an empty bean.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return new Gson().fromJson(json, TabInfoBean.class);
        }
    }
}
