/*
 * Divider row that inflates a fixed layout under the view type
 * FEED_NEW_CAR_RECOMMEND_ITEM_DIVIDER. Nothing depends on the model or the position: bindView sets
 * nothing, and the holder looks up no views.
 */
package com.ss.android.globalcard.simpleitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.simplemodel.NewCarDividerModel;

import java.util.List;

public class NewCarDividerItem extends SimpleItem<NewCarDividerModel> {
    public NewCarDividerItem(NewCarDividerModel model, boolean showNegativeFeedback) {
        super(model, showNegativeFeedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_view_didiver_right;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * The bind is empty, so every instance looks the same whatever its model or payloads.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, List payloads) {

    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.FEED_NEW_CAR_RECOMMEND_ITEM_DIVIDER;
    }

    /**
     * The holder only wraps the inflated view and stores no child views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
