/*
 * Binds one fixed-size new-car card inside the horizontal list: sizes computed once from the
 * screen width, an image, series name, price, launch date and two optional tags. Clicks go to this
 * item's click listener. Its view type is the one the list item filters on when passing inner
 * clicks outward.
 */
package com.ss.android.globalcard.simpleitem;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.bean.FeedNewCarRecommendSingleBean;
import com.ss.android.globalcard.simplemodel.FeedNewCarRecommendSingleModel;

import java.util.List;

public class FeedNewCarRecommendSingleItem extends SimpleItem<FeedNewCarRecommendSingleModel> {
    /**
     * Integer division happens before the doubling, e.g. a 1080px screen with 31dp = 93px gives
     * (987 / 5) * 2 = 197 * 2 = 394px. Static fields are computed once, when the class is first
     * loaded.
     */
    private static final int CARD_WIDTH = (DimenHelper.screenWidth() - DimenHelper.dp2px(31f)) / 5 * 2;
    /**
     * Heights keep fixed ratios to the width: with 394px the minimum card height is 394 * 166 /
     * 140 = 467 and the image height is 394 * 91 / 140 = 256.
     */
    private static final int CARD_MIN_HEIGHT = (int) (CARD_WIDTH * 166f / 140f);
    private static final int IMAGE_HEIGHT = (int) (CARD_WIDTH * 91f / 140f);

    public FeedNewCarRecommendSingleItem(FeedNewCarRecommendSingleModel model, boolean animate) {
        super(model, animate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_include_car_recommend;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int pos, List payloads) {
        // Returns when there is no model, no holder, or no bean to show.
        if (mModel == null || viewHolder == null || (mModel != null && mModel.mNewCarRecommend == null)) {
            return;
        }

        final ViewHolder h = (ViewHolder) viewHolder;

        // A payload bind changes nothing. Only a full bind writes the views.
        if (payloads != null && !payloads.isEmpty()) {
            return;
        }

        final FeedNewCarRecommendSingleBean newCarRecommend = mModel.mNewCarRecommend;

        if (TextUtils.isEmpty(newCarRecommend.top_left_info_tag)) {
            UIUtils.setViewVisibility(h.mTvTopLeftTag, View.GONE);
        } else {
            UIUtils.setViewVisibility(h.mTvTopLeftTag, View.VISIBLE);
            h.mTvTopLeftTag.setText(newCarRecommend.top_left_info_tag);
        }

        // The cast requires the card's parent to be a RecyclerView. Whatever width the layout
        // resource declares is replaced by CARD_WIDTH.
        RecyclerView.LayoutParams rootViewParams = (RecyclerView.LayoutParams) h.itemView.getLayoutParams();
        rootViewParams.width = CARD_WIDTH;
        h.itemView.setLayoutParams(rootViewParams);

        h.itemView.setMinimumHeight(CARD_MIN_HEIGHT);

        // The cast requires the image's parent to be a FrameLayout. Image size is forced to full
        // card width by IMAGE_HEIGHT.
        FrameLayout.LayoutParams imageLayoutParam = (FrameLayout.LayoutParams) h.mImageNewCar.getLayoutParams();
        imageLayoutParam.width = CARD_WIDTH;
        imageLayoutParam.height = IMAGE_HEIGHT;
        h.mImageNewCar.setLayoutParams(imageLayoutParam);
        h.mImageNewCar.setImageURI(TextUtils.isEmpty(newCarRecommend.cover_url) ? "" : newCarRecommend.cover_url);
        h.mTvSeriesName.setText(TextUtils.isEmpty(newCarRecommend.series_name) ? "" : newCarRecommend.series_name);
        // A missing price shows a fixed placeholder text instead of an empty field.
        h.mTvPrice.setText(TextUtils.isEmpty(newCarRecommend.price) ? "暂无报价" : newCarRecommend.price);
        h.mTvOnlineDate.setText(TextUtils.isEmpty(newCarRecommend.online_date) ? "" : newCarRecommend.online_date);
        if (TextUtils.isEmpty(newCarRecommend.date_sub_tag)) {
            UIUtils.setViewVisibility(h.mDateSubTag, View.GONE);
        } else {
            UIUtils.setViewVisibility(h.mDateSubTag, View.VISIBLE);
            h.mDateSubTag.setText(newCarRecommend.date_sub_tag);
        }

        h.itemView.setOnClickListener(getOnItemClickListener());
    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.FEED_NEW_CAR_RECOMMEND_CARD;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTopLeftTag;
        public SimpleDraweeView mImageNewCar;
        public TextView mTvSeriesName;
        public TextView mTvPrice;
        public TextView mDateSubTag;
        public TextView mTvOnlineDate;

        public ViewHolder(final View itemView) {
            super(itemView);
            mTvTopLeftTag = itemView.findViewById(R.id.tv_top_left_tag);
            mImageNewCar = itemView.findViewById(R.id.image_new_car);
            mTvSeriesName = itemView.findViewById(R.id.tv_series_name);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mDateSubTag = itemView.findViewById(R.id.tv_data_sub_tag);
            mTvOnlineDate = itemView.findViewById(R.id.tv_online_data);
        }
    }
}
