/*
 * Handles taps on a card holding a nested list of recommended cars. Only clicks that carry the
 * nested recycler's id act. The item's sub-position picks one car: its open_url is launched and
 * its series id and name are reported as a click event.
 */
package com.ss.android.globalcard.manager.clickhandler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.bean.FeedNewCarRecommendSingleBean;
import com.ss.android.globalcard.simplemodel.FeedNewCarRecommendListModel;

public class NewCarRecommendCardHandler extends FeedBaseItemClickHandler {

    @Override
    public void handleItemClick(Context context,
                                RecyclerView.ViewHolder viewHolder,
                                int itemTypeId, int id, SimpleItem item,
                                SimpleAdapter mAdapter) {
        FeedNewCarRecommendListModel cardModel = (FeedNewCarRecommendListModel) viewHolder.itemView.getTag();
        if(null == cardModel) {
            return;
        }

        if (id == R.id.recycler_new_car_recommend) {
            // The sub-position is the tapped index inside the nested list. It is checked against
            // the list bounds, so e.g. sub-position 3 on a 3-entry list, or -1, is ignored.
            int jumpIndex = item.getSubPos();
            FeedNewCarRecommendSingleBean jumpCarInfo = null;
            if(cardModel.list != null && !cardModel.list.isEmpty() && jumpIndex >= 0 && jumpIndex < cardModel.list.size()) {
                jumpCarInfo = cardModel.list.get(jumpIndex);
            }
            // A car entry with an empty open_url opens nothing and reports nothing.
            if(null != jumpCarInfo && !TextUtils.isEmpty(jumpCarInfo.open_url)) {
                GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, jumpCarInfo.open_url);
                // The event is reported only when an event callback exists; the car page opens
                // either way.
                if(GlobalCardModule.getEventCallback() != null) {
                    GlobalCardModule.getEventCallback().reportClickEvent("category_series_card", jumpCarInfo.series_id, jumpCarInfo.series_name, "100860", null);
                }
            }
        }
    }
}
