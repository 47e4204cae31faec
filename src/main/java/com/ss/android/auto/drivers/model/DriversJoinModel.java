/*
 * Series card that the feed list renders with its own item and view holder: an image, the series
 * name, a formatted line of joined_count and content_count, and a join button. createItem wraps
 * this model in a DriversJoinItem, whose bindView fills the holder from the model. The hideJoin
 * flag, set beforehand with setHideJoin, decides whether the button shows.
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

public class DriversJoinModel extends SimpleModel {
    public String motor_id;
    public String series_name;
    public String sub_brand_name;
    public int joined_count;
    public int content_count;
    public String image_url;
    public String des;
    public int concern_id;
    public int series_id;
    public int joined;
    /**
     * Read from the owning model at bind time, so it must be set before the item is bound for it
     * to take effect.
     */
    private boolean hideJoin = false;

    @Override
    public SimpleItem createItem(boolean b) {
        return new DriversJoinItem(this, b);
    }

    public void setHideJoin(boolean hideJoin) {
        this.hideJoin = hideJoin;
    }

    /**
     * This is an inner, non-static item, so it reads hideJoin from the model that created it in
     * createItem.
     */
    private class DriversJoinItem extends SimpleItem<DriversJoinModel> {

        public DriversJoinItem(DriversJoinModel model, boolean showNegetiveFeedback) {
            super(model, showNegetiveFeedback);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_drivers_join;
        }

        @Override
        protected RecyclerView.ViewHolder createHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (mModel != null) {
                // Requests the image decoded at the bitmap size for 88 by 57 dp.
                FrescoUtils.displayImage(viewHolder.icon, mModel.image_url, DimenHelper.dp2bitmapSize(88), DimenHelper.dp2bitmapSize(57));
                // Any non-zero joined marks the button as selected with the text 已加入 (joined); a
                // value of 0 gives 加入 (join).
                boolean isJoined=mModel.joined!=0;
                viewHolder.rightBtn.setSelected(isJoined);
                viewHolder.rightBtn.setText(isJoined?"已加入":"加入");
                // The button and the whole row both use the item click listener, so a handler can
                // receive either view as the source.
                viewHolder.rightBtn.setOnClickListener(getOnItemClickListener());
                viewHolder.rightBtn.setVisibility(hideJoin ? View.GONE :View.VISIBLE);
                viewHolder.title.setText(mModel.series_name);
                // des is used as a format string with two placeholders. They are filled, in that
                // order, with the display forms of joined_count and content_count.
                viewHolder.nevInfo.setText(String.format(mModel.des, TextViewUtils.getDisplayCount(mModel.joined_count), TextViewUtils.getDisplayCount(mModel.content_count)));
                viewHolder.root.setOnClickListener(getOnItemClickListener());
            }
        }

        @Override
        public int getViewType() {
            return GlobalTypeConstant.PLUGIN_DRIVERS_JOIN_ITEM;
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        SimpleDraweeView icon;
        TextView rightBtn;
        TextView title;
        TextView nevInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            rightBtn = (TextView) itemView.findViewById(R.id.right_btn);
            title = (TextView) itemView.findViewById(R.id.title);
            nevInfo = (TextView) itemView.findViewById(R.id.nev_info);
        }
    }
}
