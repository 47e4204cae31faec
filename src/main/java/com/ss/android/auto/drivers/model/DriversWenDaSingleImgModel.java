/*
 * Reuses every field of the multi-image model and only swaps the rendering item for a
 * DriversWenDaSingleImgItem.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.auto.drivers.model.item_model.DriversWenDaSingleImgItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;

public class DriversWenDaSingleImgModel extends DriversWenDaMultiImgModel {

    @Override
    public SimpleItem createItem(boolean isShell) {
        return new DriversWenDaSingleImgItem(this,isShell);
    }
}
