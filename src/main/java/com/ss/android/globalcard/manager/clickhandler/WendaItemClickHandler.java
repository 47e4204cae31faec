/*
 * Handles taps on a question-and-answer card in two modes, chosen by state on the WendaModel tag.
 * When click_comment_author_schema is set, the tap counts as a comment-author tap and that schema
 * opens once, with no event. Otherwise the question detail page opens and a qa_card click event is
 * reported with an answer_get_flag.
 */
package com.ss.android.globalcard.manager.clickhandler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.simplemodel.wenda.WendaModel;

import java.util.HashMap;
import java.util.Map;

public class WendaItemClickHandler extends FeedBaseItemClickHandler {

    @Override
    public void handleItemClick(Context context, RecyclerView.ViewHolder viewHolder, int itemTypeId, int id, SimpleItem item, SimpleAdapter mAdapter) {
        if(null == viewHolder) {
            return;
        }
        WendaModel mModel = (WendaModel) viewHolder.itemView.getTag();
        if (mModel != null) {
            // The schema is consumed: it is nulled after launch, so it must be set again before
            // each tap meant for the comment author. The next tap without it opens the detail
            // page.
            if (!TextUtils.isEmpty(mModel.click_comment_author_schema)) { //评论点击
                UrlBuilder builder = new UrlBuilder(mModel.click_comment_author_schema);
                builder.addParam("new_enter_from", mModel.getEnterFrom());
                builder.addParam("log_pb", mModel.getLogPb());
                GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, builder.build());
                mModel.click_comment_author_schema = null;
            } else {
                // The event is reported even when open_url is empty and no page opened.
                startWendaDetailActivity(context, mModel);
                eventV3(mModel);
            }
        }
    }

    private void startWendaDetailActivity(Context context, WendaModel model) {
        if (null != model && !TextUtils.isEmpty(model.open_url)) {
            UrlBuilder builder = new UrlBuilder(model.open_url);
            builder.addParam("new_enter_from", model.getEnterFrom());
            builder.addParam("log_pb", model.getLogPb());
            GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, builder.build());
        }

    }

    private void eventV3(WendaModel mModel) {
        Map<String, String> extraParams = new HashMap<>();
        // Feed type 1 always reports flag 0. Other types report 1 only when isBestComment holds.
        if (mModel.getFeedType() == 1) {
            extraParams.put("answer_get_flag", "0");
        } else {
            extraParams.put("answer_get_flag", isBestComment(mModel) ? "1" : "0");
        }
        GlobalCardModule.getEventCallback().reportClickEvent("qa_card", mModel.car_series_id, mModel.car_series_name, "100768", extraParams);
    }

    /**
     * True when the question status is nonzero and at least one comment exists. For example,
     * status 2 with one comment gives flag 1, while status 0 or an empty comment_list gives 0.
     */
    private boolean isBestComment(WendaModel mModel) {
        if (null != mModel
                && null != mModel.question_info
                && 0 != mModel.question_info.status
                && null != mModel.comment_list
                && !mModel.comment_list.isEmpty()) {
            return true;
        }
        return false;
    }


}
