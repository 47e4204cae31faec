/*
 * Wraps one new-car recommendation bean for the list adapter.
 * FeedNewCarRecommendListModel.getSimpleDataBuilder creates one per bean, and each builds a
 * FeedNewCarRecommendSingleItem bound to itself.
 */
package com.ss.android.globalcard.simplemodel;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.globalcard.bean.FeedNewCarRecommendSingleBean;
import com.ss.android.globalcard.simpleitem.FeedNewCarRecommendSingleItem;

public class FeedNewCarRecommendSingleModel extends SimpleModel {

    public FeedNewCarRecommendSingleBean mNewCarRecommend;

    public FeedNewCarRecommendSingleModel(FeedNewCarRecommendSingleBean newCarRecommend) {
        mNewCarRecommend = newCarRecommend;
    }

    @Override
    public SimpleItem createItem(boolean isPreLoad) {
        return new FeedNewCarRecommendSingleItem(this, isPreLoad);
    }
}
