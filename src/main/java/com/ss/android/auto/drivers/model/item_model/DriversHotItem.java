/*
 * Renders a popular car-series group as a ranked row: an image, name, a join button, a formatted
 * line of counts and a badge for the first three positions. The adapter inflates item_drivers_hot,
 * creates the ViewHolder and calls bindView. Inside bindView, getFormatString builds the info line
 * from a format string in the model and two counts. The join button and the whole row both report
 * taps to the same base item click listener, so that listener has to check which view was tapped.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.DriversHotModel;
import com.ss.android.auto.drivers.utils.TextViewUtils;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.fresco.FrescoUtils;

import java.util.List;

public class DriversHotItem extends SimpleItem<DriversHotModel> {

    public DriversHotItem(DriversHotModel model, boolean animate) {
        super(model, animate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_drivers_hot;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int i, List list) {

        ViewHolder holder = (ViewHolder) viewHolder;
        if (holder == null || mModel == null) {
            return;
        }

        // The image is requested at the pixel sizes derived from 88 by 57 dp.
        FrescoUtils.displayImage(holder.icon, mModel.image_url,
                DimenHelper.dp2bitmapSize(88), DimenHelper.dp2bitmapSize(57));
        // is_user_follow_car sets both the button's selected state and its label: 已加入 ("joined")
        // when true, 加入 ("join") when false.
        boolean isJoined = mModel.is_user_follow_car;
        holder.rightBtn.setSelected(isJoined);
        holder.rightBtn.setText(isJoined ? "已加入" : "加入");
        holder.rightBtn.setOnClickListener(getOnItemClickListener());
        holder.title.setText(mModel.series_name);
        // The info line is show_wenan filled with the display strings of the fan and thread
        // counts.
        holder.nevInfo.setText(getFormatString(mModel.show_wenan, mModel.car_fans_count, mModel.thread_count));

        // Adapter positions 0, 1 and 2 get the first, second and third rank badges. Every other
        // position hides the badge, which clears a badge that a recycled holder still shows.
        if(i == 0){
            holder.icon_mark.setVisibility(View.VISIBLE);
            holder.icon_mark.setImageResource(R.drawable.icon_no1);
        }else if(i == 1){
            holder.icon_mark.setVisibility(View.VISIBLE);
            holder.icon_mark.setImageResource(R.drawable.icon_no2);
        }else if(i == 2){
            holder.icon_mark.setVisibility(View.VISIBLE);
            holder.icon_mark.setImageResource(R.drawable.icon_no3);
        }else {
            holder.icon_mark.setVisibility(View.GONE);
        }

        holder.root.setOnClickListener(getOnItemClickListener());
    }

    /**
     * Formats show_wenan with two arguments: the fan count first, then the thread count, each
     * turned into text by TextViewUtils.getDisplayCount.
     */
    private String getFormatString(String show_wenan, int car_fans_count, int thread_count) {
        // Negative counts are clamped to 0 before formatting; a fan count of -5 is shown as the
        // display text of 0.
        if (car_fans_count < 0) car_fans_count = 0;
        if (thread_count < 0) thread_count = 0;
        String text = "";
        try {
            text = String.format(show_wenan,
                    TextViewUtils.getDisplayCount(car_fans_count),
                    TextViewUtils.getDisplayCount(thread_count));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        View root;
        SimpleDraweeView icon;
        ImageView icon_mark;
        TextView rightBtn;
        TextView title;
        TextView nevInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            icon_mark = (ImageView) itemView.findViewById(R.id.icon_mark);
            rightBtn = (TextView) itemView.findViewById(R.id.right_btn);
            title = (TextView) itemView.findViewById(R.id.title);
            nevInfo = (TextView) itemView.findViewById(R.id.nev_info);
        }
    }

    /**
     * Reports view type 0, the same value DriversGroupItem returns.
     */
    @Override
    public int getViewType() {
        return 0;
    }
}
