/*
 * List model for one filter tag, holding its display name and whether it is selected; it is
 * rendered through a DriversFilterItem.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.auto.drivers.model.item_model.DriversFilterItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

public class DriversFilterModel extends SimpleModel {
    public String tag_filter_select_name;
    public boolean is_selected;

    @Override
    public SimpleItem createItem(boolean isShell) {
        return new DriversFilterItem(this,isShell);
    }
}
