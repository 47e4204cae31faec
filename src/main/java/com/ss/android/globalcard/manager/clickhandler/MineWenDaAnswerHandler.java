/*
 * Opens an answer item's detail page on any tap in its row; the clicked view id is not consulted.
 */
package com.ss.android.globalcard.manager.clickhandler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.simplemodel.MineWenDaAnswerModel;

public class MineWenDaAnswerHandler extends FeedBaseItemClickHandler {
    @Override
    public void handleItemClick(Context context,
                                RecyclerView.ViewHolder viewHolder,
                                int itemTypeId, int id, SimpleItem item,
                                SimpleAdapter mAdapter) {
        MineWenDaAnswerModel mModel = (MineWenDaAnswerModel) viewHolder.itemView.getTag();
        // A missing model tag or an empty open_url means the tap is ignored. Otherwise
        // new_enter_from, log_pb and extra_ugc_category are added to the URL before the activity
        // starts. Unlike the drivers video handler, no read count changes and the adapter is not
        // asked to redraw.
        if(mModel != null && !TextUtils.isEmpty(mModel.open_url)){
            UrlBuilder builder = new UrlBuilder(mModel.open_url);
            builder.addParam("new_enter_from", mModel.getEnterFrom());
            builder.addParam("log_pb", mModel.getLogPb());
            builder.addParam("extra_ugc_category", mModel.getCategoryName());

            GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, builder.toString());
        }
    }
}
