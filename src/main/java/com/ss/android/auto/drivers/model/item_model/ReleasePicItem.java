/*
 * Recycler item for one selected picture. bindView works out a square cell size from the screen
 * width and from getPos() modulo 3, loads the model's file URL into the cover view at that size
 * through Fresco, and gives the shared item click listener to both the cell root and the delete
 * icon. Positions 0 and 1 modulo 3 are widened by 3dp and give the delete icon a 3dp right margin,
 * while position 2 modulo 3 gets neither.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.ReleasePicModel;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.fresco.FrescoUtils;

import java.util.List;

/**
 * 发布图片的item
 */

public class ReleasePicItem extends SimpleItem<ReleasePicModel> {

    private final int dp15 = DimenHelper.dp2px(15f);
    private final int dp3 = DimenHelper.dp2px(3f);
    private final int dp6 = DimenHelper.dp2px(6f);

    public ReleasePicItem(ReleasePicModel model, boolean shell) {
        super(model, shell);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_drivers_release_image;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        ViewHolder holder_ = (ViewHolder) holder;
        if (holder_ == null || mModel == null) {
            return;
        }
        //手动调整item的大小
        int width = adjustPicView(holder_);

        //bind数据
        FrescoUtils.displayImage(holder_.img_cover, mModel.url, width, width);

        //设置点击事件
        holder_.item_img_root_view.setOnClickListener(getOnItemClickListener());
        // The cell and the delete icon share one listener, so that listener has to tell them apart
        // by the clicked view.
        holder_.delete_img.setOnClickListener(getOnItemClickListener());
    }

    /**
     * @return 子item的宽高
     */
    private int adjustPicView(ViewHolder viewHolmder) {
        int recyclerViewWidth = DimenHelper.screenWidth() - dp15 - dp15;

        // Example at 3x density on a 1080px screen: (990 - 18) / 3 = 324px before the position
        // tweak.
        int picWidth = (recyclerViewWidth - dp6) / 3;
        //单位做微调
        if (getPos() % 3 != 2) {
            // Example: positions 0 and 1 modulo 3 become 324 + 9 = 333px, and position 2 modulo 3
            // stays at 324px.
            picWidth = picWidth + dp3;
        }

        DimenHelper.updateLayout(viewHolmder.itemView, picWidth, picWidth);

        if (getPos() % 3 == 2) {
            // Position 2 modulo 3 got no extra width, so its delete icon gets no right margin; the
            // other positions get the same 3dp that was added to their width.
            DimenHelper.updateLayoutMargin(viewHolmder.delete_img, 0, 0, 0, 0);
        } else {
            DimenHelper.updateLayoutMargin(viewHolmder.delete_img, 0, 0, dp3, 0);
        }

        // The same size is passed to Fresco as the requested image width and height.
        return picWidth;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img_cover;
        RelativeLayout item_img_root_view;
        ImageView delete_img;

        public ViewHolder(View itemView) {
            super(itemView);
            img_cover = itemView.findViewById(R.id.img_cover);
            item_img_root_view = itemView.findViewById(R.id.item_img_root_view);
            delete_img = itemView.findViewById(R.id.delete_img);
        }
    }


    @Override
    public int getViewType() {
        return GlobalTypeConstant.PLUGIN_DRIVERS_RELEASE_IMAGE;
    }
}
