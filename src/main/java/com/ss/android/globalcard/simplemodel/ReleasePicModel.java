package com.ss.android.globalcard.simplemodel;

import android.text.TextUtils;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.globalcard.simpleitem.ReleasePicItem;

public class ReleasePicModel extends SimpleModel {
    public String url;

    public ReleasePicModel(String url) {
        // A null or empty path throws, so url is never null once the constructor returns.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("pic path can not be null");
        }
        this.url = url.startsWith("file://") ? url : "file://" + url;
    }
    public String getNoneProtocolPath(){
        String path = url;
        if(path.startsWith("file://")){
            // replace strips every occurrence of the prefix, not just the leading one.
            path = path.replace("file://","");
        }
        return path;
    }

    @Override
    public SimpleItem createItem(boolean isPreLoad) {
        return new ReleasePicItem(this, isPreLoad);
    }
}
