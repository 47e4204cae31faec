/*
 * Video post model with a cover URL, text, author and share info. Its setters return this so calls
 * can be chained, and it is rendered by a DriversVideoItem.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.auto.drivers.model.item_model.DriversVideoItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;

/**
 * @description 车友圈视频帖item model
 */
public class DriversVideoModel extends DriversItemModel {
    public long create_time;
    public DriversAuthorModel author;
    public String video_cover_url;
    public String content;
    public ShareModel share_info;

    public DriversVideoModel setHeader(long create_time, DriversAuthorModel author) {
        this.create_time = create_time;
        this.author = author;
        return this;
    }

    /**
     * Writes the inherited read, digg and comment counts and user_digg, where 1 means the user has
     * liked the post and 0 means not.
     */
    public DriversVideoModel setBottom(int read_count, int digg_count, int comment_count, int user_digg) {
        this.read_count = read_count;
        this.digg_count = digg_count;
        this.comment_count = comment_count;
        this.user_digg = user_digg;
        return this;
    }

    /**
     * Sets the text and the cover URL together in one call.
     */
    public DriversVideoModel setContent(String content, String video_cover_url) {
        this.content = content;
        this.video_cover_url = video_cover_url;
        return this;
    }

    public DriversVideoModel setUpload(boolean isLocal, int status, int progress) {
        this.isLocal = isLocal;
        this.status = status;
        this.progress = progress;
        return this;
    }

    @Override
    public SimpleItem createItem(boolean isShell) {
        return new DriversVideoItem(this,isShell);
    }
}
