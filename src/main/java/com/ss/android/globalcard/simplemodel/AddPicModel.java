/*
 * A list model whose only behavior is to build an AddPicItem bound to itself, passing the preload
 * flag through unchanged.
 */
package com.ss.android.globalcard.simplemodel;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.globalcard.simpleitem.AddPicItem;

public class AddPicModel extends SimpleModel {
    @Override
    public SimpleItem createItem(boolean isPreLoad) {
        return new AddPicItem(this, isPreLoad);
    }
}
