/*
 * List model for a create-group card holding an image URL, show_wenan, a description and open_url;
 * createItem binds it to a CreateGroupItem.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.auto.drivers.model.item_model.CreateGroupItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

public class CreateGroupModel extends SimpleModel {
    public String image_url;
    public String show_wenan;
    public String desc;
    public String open_url;

    @Override
    public SimpleItem createItem(boolean isShell) {
        return new CreateGroupItem(this,isShell);
    }
}
