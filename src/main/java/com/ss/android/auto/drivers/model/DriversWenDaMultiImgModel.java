/*
 * List model with a title, open_url, a comment count kept as a String, and an image list. It is
 * rendered by a DriversWenDaMultiImgItem, and the single-image and text models extend it.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.auto.drivers.model.item_model.DriversWenDaMultiImgItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

import java.util.List;

public class DriversWenDaMultiImgModel extends SimpleModel {
    public String title;
    public String open_url;
    public String comment_count;
    public List<WenDaImageMode> image_list;

    @Override
    public SimpleItem createItem(boolean isShell) {
        return new DriversWenDaMultiImgItem(this,isShell);
    }
}
