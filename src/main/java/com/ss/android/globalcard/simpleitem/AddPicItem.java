/*
 * Renders the add-picture tile in a RecyclerView grid. The item inflates a fixed layout and wraps
 * it in a holder that looks up the root layout and the icon. On bind, it sizes the tile to a
 * square one third of the usable screen width and forwards root clicks to the item's shared click
 * listener.
 */
package com.ss.android.globalcard.simpleitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.simplemodel.AddPicModel;

import java.util.List;

public class AddPicItem extends SimpleItem<AddPicModel> {
    /**
     * Converted to pixels once per item instance, for the current screen density.
     */
    private final int dp15 = DimenHelper.dp2px(15f);

    public AddPicItem(AddPicModel model, boolean shell) {
        super(model, shell);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_recycle_item_add_pic;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new AddPicItem.ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // With no holder or model the bind returns early, so the recycled view keeps whatever size
        // and listener it had before.
        if (holder == null || mModel == null) {
            return;
        }
        adjustPicew(holder);
        holder.root_view.setOnClickListener(getOnItemClickListener());
    }

    private void adjustPicew(ViewHolder viewHolmder) {
        // three square pictures per row, minus 15dp margin on each side
        int recyclerViewWidth = DimenHelper.screenWidth() - dp15 - dp15;
        // Integer division floors the width. For example, a 1080 px screen at 3x density gives
        // 1080 - 45 - 45 = 990, which is 330 px per side.
        int picWidth = recyclerViewWidth / 3;
        DimenHelper.updateLayout(viewHolmder.itemView, picWidth, picWidth);
    }

    @Override
    public int getViewType() {
        // Holders are only reused between items reporting this same view type.
        return GlobalTypeConstant.PLUGIN_DRIVERS_ADD_IMAGE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root_view;
        ImageView add_img;

        public ViewHolder(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            add_img = itemView.findViewById(R.id.add_img);
        }
    }
}
