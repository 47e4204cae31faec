/*
 * Provides a do-nothing implementation of the feed action callback. Each of the three methods
 * (share dialog, comment dialog and digg event) has an empty body, so calling any of them has no
 * effect and returns at once, whatever the arguments are.
 */
package com.ss.android.globalcard.manager.feedcallback;

import android.support.v7.widget.RecyclerView;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.bean.LogPbBean;

public class OnFeedActionCallbackImp implements IOnFeedActionCallback {

    @Override
    public void showCommentDialog(RecyclerView.ViewHolder holder, SimpleAdapter adapter, SimpleItem simpleItem) {

    }

    @Override
    public void showShareDialog(String title, String share_url, String image_url, String content, String group_id,
                                String item_id, String log_pb, String enter_from) {

    }

    @Override
    public void sendDiggEvent(String thread_id, LogPbBean log_pb, int type, String enterFrom, String pageId) {

    }
}
