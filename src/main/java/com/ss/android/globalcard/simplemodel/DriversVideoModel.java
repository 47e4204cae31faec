/*
 * A thread cell model that chooses its video item: the upload item when isNative() holds, else the
 * stagger item when the feed type is 1, else the plain video item.
 */
package com.ss.android.globalcard.simplemodel;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.simpleitem.DriversStaggerVideoItem;
import com.ss.android.globalcard.simpleitem.DriversUploadVideoItem;
import com.ss.android.globalcard.simpleitem.DriversVideoItem;

public class DriversVideoModel extends MotorThreadCellModel {


    @Override
    public SimpleItem createItem(boolean isPreLoad) {
        if (isNative()) {
            return new DriversUploadVideoItem(this, isPreLoad);
        } else if (getFeedType() == 1) {
            return new DriversStaggerVideoItem(this, isPreLoad);
        } else {
            return new DriversVideoItem(this, isPreLoad);
        }
    }
}
