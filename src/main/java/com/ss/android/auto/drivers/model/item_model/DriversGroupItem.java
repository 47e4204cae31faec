/*
 * Renders a car-series group as a row with an image, series name, update text and a sign-in status
 * label. The adapter inflates item_drivers_group, creates the ViewHolder and calls bindView. The
 * status label's text and color come from the model's sign_in value.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.DriversGroupModel;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.fresco.FrescoUtils;

import java.util.List;

public class DriversGroupItem extends SimpleItem<DriversGroupModel> {

    /**
     * Image slot size in dp, converted to bitmap pixels when the image is requested.
     */
    private static final float sImageWidthDP = 113f;
    private static final float sImageHeightDP = 73.5f;
    /**
     * ARGB text colors for the status label: the signed one applies when sign_in is non-zero, the
     * unsigned one when it is 0.
     */
    private static final int sSignColor = 0xFF999999;
    private static final int sUnSignColor = 0xFFFF5F00;
    public DriversGroupItem(DriversGroupModel model, boolean animate) {
        super(model, animate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_drivers_group;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if(viewHolder == null || mModel == null){
            return;
        }

        // The image is decoded at the pixel sizes derived from 113 by 73.5 dp, matching its slot.
        FrescoUtils.displayImage(viewHolder.sdCar, mModel.image_url,
                DimenHelper.dp2bitmapSize(sImageWidthDP), DimenHelper.dp2bitmapSize(sImageHeightDP));
        viewHolder.tvSeriesName.setText(mModel.series_name);
        viewHolder.tvUpdateCount.setText(mModel.thread_desc);
        // Only sign_in == 0 shows 未签到 ("not signed in"). Any other value, negatives included,
        // shows 已签到 ("signed in"). Both branches set text and color, so a recycled row never keeps
        // a stale color.
        if(mModel.sign_in == 0){
            viewHolder.tvSignStatus.setText("未签到");
            viewHolder.tvSignStatus.setTextColor(sUnSignColor);
        }else {
            viewHolder.tvSignStatus.setText("已签到");
            viewHolder.tvSignStatus.setTextColor(sSignColor);
        }
        // The whole row forwards taps to the base item click listener.
        viewHolder.itemView.setOnClickListener(getOnItemClickListener());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView sdCar;
        TextView tvSeriesName;
        TextView tvUpdateCount;
        TextView tvSignStatus;
        public ViewHolder(View itemView) {
            super(itemView);
            sdCar = (SimpleDraweeView)itemView.findViewById(R.id.sd_car);
            tvSeriesName = (TextView)itemView.findViewById(R.id.tv_group_series_name);
            tvUpdateCount = (TextView)itemView.findViewById(R.id.tv_group_update_count);
            tvSignStatus = (TextView)itemView.findViewById(R.id.tv_group_sign_status);
        }
    }

    /**
     * Reports view type 0, the same value DriversHotItem returns.
     */
    @Override
    public int getViewType() {
        return 0;
    }
}
