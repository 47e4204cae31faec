package com.ss.android.globalcard.manager.feedcallback;

import android.support.v7.widget.RecyclerView;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.bean.LogPbBean;

/**
 * 用于分发RecyclerView Item里的事件，比如digg，share等。
 */
public interface IOnFeedActionCallback {
    /**
     * 分享逻辑实现
     */
    void showShareDialog(String title, String share_url, String image_url, String content, String group_id,
                         String item_id, String log_pb, String enter_from);

    /**
     * 点击评论按钮，显示评论输入框
     */
    void showCommentDialog(RecyclerView.ViewHolder holder, SimpleAdapter adapter, SimpleItem simpleItem);

    /**
     * 处理点赞事件
     *
     * @param enterFrom 发送点赞事件的界面名称
     * @param pageId    发送点赞事件的pageId
     */
    void sendDiggEvent(String thread_id, LogPbBean log_pb, int type, String enterFrom, String pageId);
}
