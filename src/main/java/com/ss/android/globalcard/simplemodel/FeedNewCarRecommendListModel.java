/*
 * Feed card model for a list of new-car recommendations. getSimpleDataBuilder turns list into one
 * FeedNewCarRecommendSingleModel per bean followed by a single divider model, and reportShowEvent
 * sends the card's show event at most once per instance.
 */
package com.ss.android.globalcard.simplemodel;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.bean.CardContent;
import com.ss.android.globalcard.bean.FeedNewCarRecommendSingleBean;
import com.ss.android.globalcard.simpleitem.FeedNewCarRecommendListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedNewCarRecommendListModel extends FeedBaseModel {

    public CardContent card_content;
    public List<FeedNewCarRecommendSingleBean> list;
    public int lastPosition;
    public int lastOffset;

    /**
     * Transient so that it is left out of serialization; it stops repeated calls to
     * reportShowEvent from reporting again.
     */
    private transient boolean isShowed;

    @Override
    public SimpleItem createItem(boolean isPreLoad) {
        return new FeedNewCarRecommendListItem(this, isPreLoad);
    }

    public SimpleDataBuilder getSimpleDataBuilder() {
        SimpleDataBuilder simpleDataBuilder = new SimpleDataBuilder();
        // A null or empty list yields an empty builder with no divider.
        if (list != null && !list.isEmpty()) {
            List<FeedNewCarRecommendSingleModel> models = new ArrayList<>();
            for (FeedNewCarRecommendSingleBean singleBean : list) {
                FeedNewCarRecommendSingleModel singleModel = new FeedNewCarRecommendSingleModel(singleBean);
                models.add(singleModel);
            }
            simpleDataBuilder.append(models);
            List<NewCarDividerModel> newCarDividerModels = new ArrayList<>();
            newCarDividerModels.add(new NewCarDividerModel());
            // Passes models.size() as the position, so with 3 beans the divider goes at 3, one
            // past the last recommendation.
            simpleDataBuilder.append(models.size(), newCarDividerModels);
        }
        return simpleDataBuilder;
    }

    public void reportShowEvent() {
        // The flag is set even when no event callback is registered, so a show missed that way is
        // not retried.
        if (!isShowed) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("card_id", mServerId);
            if (GlobalCardModule.getEventCallback() != null) {
                GlobalCardModule.getEventCallback().reportShowEvent("category_series_card", "", "", "100860", extraParams);
            }
            isShowed = true;
        }
    }
}
