/*
 * Series card model rendered with its own inner item and view holder. createItem wraps the model
 * in an inner item whose bindView shows the image, the series name and a formatted count line, and
 * makes the whole row clickable. Unlike the join card it has no button, so joined and concern_id
 * are not read by this binding.
 */
package com.ss.android.auto.drivers.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.utils.TextViewUtils;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.fresco.FrescoUtils;

import java.util.List;

public class DriversWenDaModel extends SimpleModel {
    public String motor_id;
    public String series_name;
    public String sub_brand_name;
    public int joined_count;
    public int content_count;
    public String image_url;
    public String series_id;
    public String des;
    public int concern_id;
    public int joined;

    @Override
    public SimpleItem createItem(boolean b) {
        return new DriversJoinItem(this, b);
    }

    /**
     * Named like the join card's item, but it inflates item_drivers_wenda and reports its own view
     * type, so the list treats the two cards as separate view types.
     */
    private class DriversJoinItem extends SimpleItem<DriversWenDaModel> {

        public DriversJoinItem(DriversWenDaModel model, boolean showNegetiveFeedback) {
            super(model, showNegetiveFeedback);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_drivers_wenda;
        }

        @Override
        protected RecyclerView.ViewHolder createHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (mModel != null) {
                // Loads the image at the bitmap size for 88 by 57 dp, the same size the join card
                // uses.
                FrescoUtils.displayImage(viewHolder.icon, mModel.image_url, DimenHelper.dp2bitmapSize(88), DimenHelper.dp2bitmapSize(57));
                viewHolder.title.setText(mModel.series_name);
                // des must hold two placeholders; they take the display forms of joined_count and
                // content_count, in that order.
                viewHolder.nevInfo.setText(String.format(mModel.des, TextViewUtils.getDisplayCount(mModel.joined_count), TextViewUtils.getDisplayCount(mModel.content_count)));
                viewHolder.root.setOnClickListener(getOnItemClickListener());
            }
        }

        @Override
        public int getViewType() {
            return GlobalTypeConstant.PLUGIN_DRIVERS_WENDA_ITEM;
        }
    }

    /**
     * Holds the three child views, looked up once when the holder is created, plus the row root
     * used for clicks.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        SimpleDraweeView icon;
        TextView title;
        TextView nevInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            nevInfo = (TextView) itemView.findViewById(R.id.nev_info);
        }
    }
}
