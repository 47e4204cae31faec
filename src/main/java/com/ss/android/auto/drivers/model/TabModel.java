/*
 * Tab descriptor with two names; a tab is valid only when both names are non-empty.
 */
package com.ss.android.auto.drivers.model;

import android.text.TextUtils;

public class TabModel {

    public String name;
    public String chi_name;

    public boolean isValid(){
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(chi_name);
    }
}
