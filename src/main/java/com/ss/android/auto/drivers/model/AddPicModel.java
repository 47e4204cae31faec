/*
 * Model for the add-picture cell in a simple recycler adapter; createItem wraps it in an
 * AddPicItem and passes the shell flag through unchanged.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.auto.drivers.model.item_model.AddPicItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

/**
 * 添加图片的model
 */

public class AddPicModel extends SimpleModel {

    @Override
    public SimpleItem createItem(boolean isShell) {
        return new AddPicItem(this, isShell);
    }

}
