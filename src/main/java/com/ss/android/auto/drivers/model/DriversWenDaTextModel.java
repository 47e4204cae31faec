/*
 * Reuses every field of the multi-image model but renders through a DriversWenDaTextItem instead.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.auto.drivers.model.item_model.DriversWenDaTextItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;

public class DriversWenDaTextModel extends DriversWenDaMultiImgModel {

    @Override
    public SimpleItem createItem(boolean isShell) {
        return new DriversWenDaTextItem(this,isShell);
    }
}
