/*
 * Shows a question-and-answer row with one image, the title and the answer count. The image decode
 * width is fixed in the constructor, and the whole row opens through the shared item click
 * listener.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.DriversWenDaSingleImgModel;
import com.ss.android.auto.drivers.utils.TextViewUtils;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.fresco.FrescoUtils;

import java.util.List;

/**
 * 圈子列表item - 问答频道专属
 */
public class DriversWenDaSingleImgItem extends SimpleItem<DriversWenDaSingleImgModel> {


    private int mImgWid;

    public DriversWenDaSingleImgItem(DriversWenDaSingleImgModel model, boolean showDiv) {
        super(model, showDiv);
        // Same width rule as the multi-image row: screen width minus 36 plus 0.33333334,
        // truncated, so 1080 gives 1044.
        mImgWid = (int) (DimenHelper.screenWidth() - 36 + 0.33333334f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_drivers_single_img_wenda;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View root) {
        return new DriversWenDaSingleImgItem.ViewHolder(root);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        DriversWenDaSingleImgItem.ViewHolder vh = (DriversWenDaSingleImgItem.ViewHolder) holder;
        if (vh != null && mModel != null) {
            // Only the first image is used. A null or empty list leaves sdWenDA0 without a load
            // call on this bind.
            if (mModel.image_list != null && !mModel.image_list.isEmpty()) {
                FrescoUtils.displayImage(vh.sdWenDA0, mModel.image_list.get(0).url, mImgWid, DimenHelper.dp2bitmapSize(74f));
            }
            // The answer count text comes from comment_count.
            vh.tvAnswerCount.setText(TextViewUtils.getFeedAnswerCount(mModel.comment_count));

            vh.tvTitle.setText(mModel.title);

            vh.itemView.setOnClickListener(getOnItemClickListener());
        }

    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.PLUGIN_DRIVERS_WENDA_ITEM_SINGLE_IMAGE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdWenDA0;

        TextView tvTitle;
        TextView tvAnswerCount;

        public ViewHolder(View view) {
            super(view);

            sdWenDA0 = view.findViewById(R.id.sd_wenda_0);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAnswerCount = view.findViewById(R.id.tv_answer_count);
        }
    }
}
