/*
 * Shows a text-only question-and-answer row that sets just the title and the answer count, with
 * the row opening through the shared item click listener.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.DriversWenDaTextModel;
import com.ss.android.auto.drivers.utils.TextViewUtils;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;

import java.util.List;

/**
 * 圈子列表item - 纯文本样式
 */
public class DriversWenDaTextItem extends SimpleItem<DriversWenDaTextModel> {

    private final static float DEFAULT_RATIO = 3.26f;

    public DriversWenDaTextItem(DriversWenDaTextModel model, boolean showNegativeFeedback) {
        super(model, showNegativeFeedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_drivers_text_wenda;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View root) {
        return new DriversWenDaTextItem.ViewHolder(root);
    }

    /**
     * Only the holder and the model are null-checked; the title and comment_count go straight into
     * the two text views.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        DriversWenDaTextItem.ViewHolder vh = (DriversWenDaTextItem.ViewHolder) holder;
        if (vh != null && mModel != null) {
            vh.tvAnswerCount.setText(TextViewUtils.getFeedAnswerCount(mModel.comment_count));


            vh.tvTitle.setText(mModel.title);

            vh.itemView.setOnClickListener(getOnItemClickListener());
        }

    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.PLUGIN_DRIVERS_WENDA_ITEM_TEXT;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvAnswerCount;

        public ViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tv_title);
            tvAnswerCount = view.findViewById(R.id.tv_answer_count);
        }
    }
}
