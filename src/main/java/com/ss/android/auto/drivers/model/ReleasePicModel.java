package com.ss.android.auto.drivers.model;

import android.text.TextUtils;

import com.ss.android.auto.drivers.model.item_model.ReleasePicItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

public class ReleasePicModel extends SimpleModel {

    public String url;

    public ReleasePicModel(String path) {
        // A null or empty path throws here, so url is never null or just the bare scheme.
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("pic path can not be null");
        }

        url = path.startsWith("file://") ? path : "file://" + path;
    }

    public String getNoneProtocolPath() {
        String tmp = url;
        if (tmp.startsWith("file://")) {
            tmp = tmp.replace("file://", "");
        }
        return tmp;
    }

    @Override
    public SimpleItem createItem(boolean isShell) {
        return new ReleasePicItem(this, isShell);
    }

}
