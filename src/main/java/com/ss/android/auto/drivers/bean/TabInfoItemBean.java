/*
 * One tab, with its dropdown filter options and the index of the selected option, which starts at
 * the first option.
 */
package com.ss.android.auto.drivers.bean;

import android.text.TextUtils;

import java.util.List;

public class TabInfoItemBean {
    //tab名称
    public String chi_name;
    //tab代码
    public String tab_name;
    //下拉列表标题
    public String dropdown_enter_name;
    //下拉列表
    public List<TabFilterListItemBean> dropdown_list;

    //当前tab选中的条目位置
    public int filter_item_selected_pos = 0;

    /**
     * 是否是有效的tab数据
     */
    public boolean isValid() {
        // Both the display name and the tab code must be non-null and non-empty.
        return !TextUtils.isEmpty(chi_name) && !TextUtils.isEmpty(tab_name);
    }
}
