/*
 * Stateless model for the divider appended after the new-car recommendation list; it only builds a
 * NewCarDividerItem bound to itself.
 */
package com.ss.android.globalcard.simplemodel;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.globalcard.simpleitem.NewCarDividerItem;

public class NewCarDividerModel extends SimpleModel {

    @Override
    public SimpleItem createItem(boolean isPreLoad) {
        return new NewCarDividerItem(this, isPreLoad);
    }
}
