/*
 * List model holding an author, an aspect ratio, a list of image entries and a link. Each
 * AdImagesInfo entry keeps its own link, image URL and card id, and createItem wraps the model in
 * a DriversADItem.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.auto.drivers.model.item_model.DriversADItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

import java.util.List;

/**
 * @description: 车友圈ad卡片
 */
public class DriversADModel extends SimpleModel {
    public DriversAuthorModel author;
    public float ratio;
    public List<AdImagesInfo> ad_images_info;
    public String open_url;

    public static class AdImagesInfo {

        public String open_url;
        public String img_url;
        public String card_id;
    }


    @Override
    public SimpleItem createItem(boolean isShell) {
        return new DriversADItem(this,isShell);
    }
}
