/*
 * Holds one image grid cell's image type, url, total size and maximum size, and builds an
 * ImageGridLayoutItem bound to itself.
 */
package com.ss.android.globalcard.simplemodel;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.globalcard.simpleitem.ImageGridLayoutItem;

public class ImageGridLayoutModel extends SimpleModel {


    public int image_type;
    public String image_url;
    public int total_size;
    public int max_size;

    @Override
    public SimpleItem createItem(boolean isPreLoad) {
        return new ImageGridLayoutItem(this, isPreLoad);
    }
}
