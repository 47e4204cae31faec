/*
 * Recycler item for the add-picture cell. bindView sizes the cell as a square one third of the
 * screen width less 15dp on each side, then hands the shared item click listener to the root
 * layout. The ViewHolder looks up the root layout and the icon once, and getViewType returns the
 * plugin's add-image type constant.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.AddPicModel;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;

import java.util.List;

/**
 * 添加图片的item
 */

public class AddPicItem extends SimpleItem<AddPicModel> {

    private final int dp15 = DimenHelper.dp2px(15f);

    public AddPicItem(AddPicModel model, boolean shell) {
        super(model, shell);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_add_pic;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        ViewHolder holder_ = (ViewHolder) holder;
        // Binding is skipped when the holder is null or no model is attached.
        if (holder_ == null || mModel == null) {
            return;
        }
        //手动调整item的大小
        adjustPicew(holder_);
        //设置点击事件
        holder_.root_view.setOnClickListener(getOnItemClickListener());
    }

    private void adjustPicew(ViewHolder viewHolmder) {
        // The list is taken to span the screen width minus 15dp on each side; for example, a
        // 1080px screen at 3x density gives 1080 - 45 - 45 = 990px.
        int recyclerViewWidth = DimenHelper.screenWidth() - dp15 - dp15;

        // Integer division: 990 / 3 gives 330px square cells, and any remainder is dropped.
        int picWidth = recyclerViewWidth / 3;

        DimenHelper.updateLayout(viewHolmder.itemView, picWidth, picWidth);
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


    @Override
    public int getViewType() {
        return GlobalTypeConstant.PLUGIN_DRIVERS_ADD_IMAGE;
    }
}
