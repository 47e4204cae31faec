/*
 * Header row model holding a group title, the cell's pinyin. createItem builds its
 * GarageTitleItem, and its list index is the letter bar's scroll target.
 */
package com.ss.android.garagechoose.model;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.garagechoose.model.item.GarageTitleItem;

public class GarageTitleModel extends SimpleModel {

    public String title;

    public GarageTitleModel(String title){
        this.title = title;
    }

    @Override
    public SimpleItem createItem(boolean isShell) {
        return new GarageTitleItem(this, isShell);
    }
}
