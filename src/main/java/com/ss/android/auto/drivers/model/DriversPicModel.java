/*
 * Image post model. It is filled through chained setters that each return this, holds a picture
 * list, share info and a clicked-picture index, and is rendered by a DriversPicItem.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.auto.drivers.model.item_model.DriversPicItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;

import java.util.List;

/**
 * @description 车友圈图片帖item model
 */
public class DriversPicModel extends DriversItemModel {
    public long create_time;
    public String content;

    public DriversAuthorModel author;
    public List<DriversImageModel> image_url_list;


    public ShareModel share_info;
    /**
     * Starts at -1 until a picture position is stored.
     */
    public int pic_click_pos = -1;

    public DriversPicModel setHeader(long create_time, DriversAuthorModel author) {
        this.create_time = create_time;
        this.author = author;
        return this;
    }

    /**
     * Writes the four counters inherited from DriversItemModel; user_digg is 1 when the user has
     * liked the post and 0 otherwise.
     */
    public DriversPicModel setBottom(int read_count, int digg_count, int comment_count, int user_digg) {
        this.read_count = read_count;
        this.digg_count = digg_count;
        this.comment_count = comment_count;
        this.user_digg = user_digg;
        return this;
    }

    public DriversPicModel setContent(String content, List<DriversImageModel> image_url_list) {
        this.content = content;
        this.image_url_list = image_url_list;
        return this;
    }

    /**
     * Sets the inherited local flag, status and progress together as the post's upload state.
     */
    public DriversPicModel setUpload(boolean isLocal, int status, int progress) {
        this.isLocal = isLocal;
        this.status = status;
        this.progress = progress;
        return this;
    }

    @Override
    public SimpleItem createItem(boolean isShell) {
        return new DriversPicItem(this,isShell);
    }
}
