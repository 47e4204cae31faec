/*
 * Shared fields for feed post models: ids, counts, log values, local upload state and preview
 * comments.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * item model 基类
 */
public abstract class DriversItemModel extends SimpleModel {
    public int index;//列表下标
    public long item_id;
    public int read_count;//阅读数
    public int digg_count;//点赞数
    public int comment_count;//评论数
    public int user_digg;//1: 该用户已点赞；0 用户未点赞
    public String logPb;
    public String log_series_id;
    public String log_series_name;
    public String schema;
    public String thread_id;

    public boolean isDriversOwner;

    public boolean isLocal;
    public int progress;
    public int status;

    public List<DriversItemCommentModel> comment_list;//评论列表
    public boolean activity_label_clicked;
    public AutoLabelModel activity_label;

    /**
     * Creates the list on first use and inserts at index 0, so the most recently added comment
     * comes first. Adding to a null list gives a one-element list.
     */
    public void updateCommentsList(DriversItemCommentModel model) {
        if (this.comment_list == null) {
            this.comment_list = new ArrayList<>();
        }

        this.comment_list.add(0, model);
    }
}
