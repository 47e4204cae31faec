/*
 * Picture cell in a publish-image grid laid out three per row. bindView sizes the square cell by
 * its column and loads url at that size. It gives one shared click listener to both the picture
 * root and its delete icon, so both clicks reach the same handler.
 */
package com.ss.android.globalcard.simpleitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.simplemodel.ReleasePicModel;

import java.util.List;

/**
 * 发布图片的区块item
 */
public class ReleasePicItem extends SimpleItem<ReleasePicModel> {

    private final int dp15 = DimenHelper.dp2px(15f);
    private final int dp3 = DimenHelper.dp2px(3f);
    private final int dp6 = DimenHelper.dp2px(6f);

    public ReleasePicItem(ReleasePicModel param, boolean showLocalNetWorkStateTips) {
        super(param, showLocalNetWorkStateTips);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_recycle_item_release_pic;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The cast comes before the null check, which still works because casting null yields
        // null.
        ViewHolder viewHolmder = (ViewHolder) holder;
        if (viewHolmder == null || mModel == null) {
            return;
        }

        // The returned size is reused for image loading, so the requested image size matches the
        // cell.
        int wh = adjustPicView(viewHolmder);
        GlobalCardModule.getDisplayCallback().displayImage(viewHolmder.img_cover, mModel.url, wh, wh);

        viewHolmder.item_img_root_view.setOnClickListener(getOnItemClickListener());
        viewHolmder.delete_img.setOnClickListener(getOnItemClickListener());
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

    private int adjustPicView(ViewHolder viewHolmder) {
        // The column comes from getPos() modulo 3, the item's stored position rather than the bind
        // position argument; the base width is the screen less 15dp per side and 6dp of gaps,
        // split in three.
        int rvWidth = DimenHelper.screenWidth() - dp15 - dp15;
        int wh = ((rvWidth - dp6) / 3);
        // Columns 0 and 1 get 3dp extra as their gap, e.g. 1080 px at density 3 gives 324 px, so a
        // row is 333 + 333 + 324 = 990 px, the full grid width.
        if (getPos() % 3 != 2) {
            wh += dp3;
        }

        DimenHelper.updateLayout(viewHolmder.itemView, wh, wh);

        // The delete icon gets a 3dp right margin in the wider columns, matching their extra
        // width, and no margin in the last column.
        if (getPos() % 3 == 2) {
            DimenHelper.updateLayoutMargin(viewHolmder.delete_img, 0, 0, 0, 0);
        } else {
            DimenHelper.updateLayoutMargin(viewHolmder.delete_img, 0, 0, dp3, 0);
        }
        return wh;
    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.PLUGIN_DRIVERS_RELEASE_IMAGE;
    }

}
