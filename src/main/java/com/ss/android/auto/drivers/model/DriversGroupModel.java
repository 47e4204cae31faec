/*
 * List model for a group card: an image, a schema link, the series name and id, a thread
 * description, a sign_in value and a thread count. It is rendered by a DriversGroupItem.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.auto.drivers.model.item_model.DriversGroupItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

public class DriversGroupModel extends SimpleModel {
    public String image_url;
    public String schema;
    public String series_name;
    public String series_id;
    public String thread_desc;
    public int sign_in;
    public int thread_count;

    @Override
    public SimpleItem createItem(boolean isShell) {
        return new DriversGroupItem(this,isShell);
    }
}
