/*
 * One dropdown filter option in a tab, with its display names.
 */
package com.ss.android.auto.drivers.bean;

public class TabFilterListItemBean {
    public String name;
    public String type;
    //筛选项展示名称
    public String tab_filter_show_name;
    //筛选项选择后显示的名字
    public String tab_filter_select_name;
}
