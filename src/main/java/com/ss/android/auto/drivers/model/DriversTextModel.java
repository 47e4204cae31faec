/*
 * Text-only post model built by chaining setHeader, setBottom, setContent and setUpload, each of
 * which returns this. For example: new DriversTextModel().setHeader(t, a).setContent(s). It is
 * rendered by a DriversTextItem.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.auto.drivers.model.item_model.DriversTextItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;

/**
 * @description 车友圈文本帖model
 */
public class DriversTextModel extends DriversItemModel {
    public long create_time;
    public String content;

    public DriversAuthorModel author;


    public ShareModel share_info;

    public DriversTextModel setHeader(long create_time, DriversAuthorModel author) {
        this.create_time = create_time;
        this.author = author;
        return this;
    }

    public DriversTextModel setBottom(int read_count, int digg_count, int comment_count, int user_digg) {
        this.read_count = read_count;
        this.digg_count = digg_count;
        this.comment_count = comment_count;
        this.user_digg = user_digg;
        return this;
    }

    /**
     * Sets only the text; unlike the picture and video models, there is no media to attach.
     */
    public DriversTextModel setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Writes the inherited isLocal, status and progress fields in one call.
     */
    public DriversTextModel setUpload(boolean isLocal, int status, int progress) {
        this.isLocal = isLocal;
        this.status = status;
        this.progress = progress;
        return this;
    }


    @Override
    public SimpleItem createItem(boolean isShell) {
        return new DriversTextItem(this,isShell);
    }
}
