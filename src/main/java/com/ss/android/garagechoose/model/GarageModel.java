/*
 * List model for one brand row, built from a type "1001" cell. createItem wraps it in a
 * GarageItem, and the fragment gives it to onClickGarageItem when that row is tapped.
 */
package com.ss.android.garagechoose.model;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.garagechoose.model.item.GarageItem;

public class GarageModel extends SimpleModel {

    public String brand_name;
    public String brand_id;
    public String image_url;
    public String child_response;
    /**
     * The constructor does not set this, so it stays 0 unless something assigns it.
     */
    public int seriesCount;
    public boolean showSeriesCount = false;
    public boolean showCoverImg = true;

    public GarageModel(String brandName, String brandId, String imgUrl, String childResponse){
        brand_name = brandName;
        brand_id = brandId;
        image_url = imgUrl;
        child_response = childResponse;
    }

    @Override
    public SimpleItem createItem(boolean isShell) {
        return new GarageItem(this, isShell);
    }
}
