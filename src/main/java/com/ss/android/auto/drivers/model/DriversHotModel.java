/*
 * List model for a series card: image, schema, series name and id, car_id_type, thread and fan
 * counts, sign_in, whether the user follows the car, and show_wenan. createItem passes the shell
 * flag b on to a DriversHotItem.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.auto.drivers.model.item_model.DriversHotItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

public class DriversHotModel extends SimpleModel {
    public String series_name;
    public String image_url;
    public String series_id;
    public String thread_desc;
    public String schema;
    public String car_id_type;
    public int thread_count;
    public int car_fans_count;
    public int sign_in;
    public boolean is_user_follow_car;
    public String show_wenan;

    @Override
    public SimpleItem createItem(boolean b) {
        return new DriversHotItem(this,b);
    }
}
