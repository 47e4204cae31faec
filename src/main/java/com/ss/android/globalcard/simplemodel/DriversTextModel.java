/*
 * A thread cell model that chooses its text item: the upload item when isNative() holds, else the
 * stagger item when the feed type is 1, else the plain text item.
 */
package com.ss.android.globalcard.simplemodel;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.simpleitem.DriversStaggerTextItem;
import com.ss.android.globalcard.simpleitem.DriversTextItem;
import com.ss.android.globalcard.simpleitem.DriversUploadTextItem;

public class DriversTextModel extends MotorThreadCellModel {


    @Override
    public SimpleItem createItem(boolean isPreLoad) {
        if (isNative()) {
            return new DriversUploadTextItem(this, isPreLoad);
        } else if (getFeedType() == 1) {
            return new DriversStaggerTextItem(this, isPreLoad);
        } else {
            return new DriversTextItem(this, isPreLoad);
        }
    }
}
