/*
 * Shows a question-and-answer row with up to three images, the title and the answer count. The
 * image width is computed once in the constructor and used as the decode width for every image,
 * with a fixed height of 74 dp. The whole row uses the shared item click listener.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.DriversWenDaMultiImgModel;
import com.ss.android.auto.drivers.utils.TextViewUtils;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.fresco.FrescoUtils;

import java.util.List;

/**
 * 圈子列表item - 问答频道专属
 */
public class DriversWenDaMultiImgItem extends SimpleItem<DriversWenDaMultiImgModel> {

    private final static float DEFAULT_RATIO = 3.26f;

    private int mImgWid;

    public DriversWenDaMultiImgItem(DriversWenDaMultiImgModel model, boolean showDiv) {
        super(model, showDiv);
        // Width is the screen width minus 36 plus 0.33333334, cast down to int. If screenWidth()
        // returned 1080, mImgWid would be (int) 1044.33 = 1044.
        mImgWid = (int) (DimenHelper.screenWidth() - 36 + 0.33333334f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_drivers_multi_img_wenda;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View root) {
        return new DriversWenDaMultiImgItem.ViewHolder(root);
    }

    /**
     * Images are loaded only for the indices the list holds. With two images, sdWenDA2 gets no
     * load call. A null image_list skips all images, but the title and count are still set.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        DriversWenDaMultiImgItem.ViewHolder vh = (DriversWenDaMultiImgItem.ViewHolder) holder;
        if (vh != null && mModel != null) {
            if (mModel.image_list != null) {
                if (mModel.image_list.size() >= 1) {
                    FrescoUtils.displayImage(vh.sdWenDA0, mModel.image_list.get(0).url, mImgWid, DimenHelper.dp2bitmapSize(74f));
                }
                if (mModel.image_list.size() >= 2) {
                    FrescoUtils.displayImage(vh.sdWenDA1, mModel.image_list.get(1).url, mImgWid, DimenHelper.dp2bitmapSize(74f));
                }
                if (mModel.image_list.size() >= 3) {
                    FrescoUtils.displayImage(vh.sdWenDA2, mModel.image_list.get(2).url, mImgWid, DimenHelper.dp2bitmapSize(74f));
                }
            }

            // The count shown as answers comes from the model's comment_count.
            vh.tvAnswerCount.setText(TextViewUtils.getFeedAnswerCount(mModel.comment_count));

            vh.tvTitle.setText(mModel.title);

            vh.itemView.setOnClickListener(getOnItemClickListener());
        }

    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.PLUGIN_DRIVERS_WENDA_ITEM_MULT_IMAGE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdWenDA0;
        SimpleDraweeView sdWenDA1;
        SimpleDraweeView sdWenDA2;

        TextView tvTitle;
        TextView tvAnswerCount;

        public ViewHolder(View view) {
            super(view);

            sdWenDA0 = view.findViewById(R.id.sd_wenda_0);
            sdWenDA1 = view.findViewById(R.id.sd_wenda_1);
            sdWenDA2 = view.findViewById(R.id.sd_wenda_2);

            tvTitle = view.findViewById(R.id.tv_title);
            tvAnswerCount = view.findViewById(R.id.tv_answer_count);
        }
    }
}
