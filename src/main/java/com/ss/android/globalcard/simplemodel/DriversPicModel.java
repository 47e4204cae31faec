/*
 * A thread cell model that picks which picture item renders it and also records which picture in
 * the cell was tapped.
 */
package com.ss.android.globalcard.simplemodel;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.simpleitem.DriversPicItem;
import com.ss.android.globalcard.simpleitem.DriversStaggerPicItem;
import com.ss.android.globalcard.simpleitem.DriversUpload.DriversUploadPicItem;

public class DriversPicModel extends MotorThreadCellModel {

    /**
     * Index of the clicked picture, starting at -1 so that no picture counts as clicked.
     */
    public int pic_click_pos = -1;



    @Override
    public SimpleItem createItem(boolean isPreLoad) {
        // isNative() is checked first, so it yields the upload item even when the feed type is 1.
        if (isNative()) {
            return new DriversUploadPicItem(this, isPreLoad);
        } else if (getFeedType() == 1) {
            return new DriversStaggerPicItem(this, isPreLoad);
        } else {
            return new DriversPicItem(this, isPreLoad);
        }
    }
}
