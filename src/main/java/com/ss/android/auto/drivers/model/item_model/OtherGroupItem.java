/*
 * Binds a plain row of the other-series list with no join button: icon, series name and two
 * count-driven description lines. The SimpleItem base inflates item_other_group, createHolder
 * caches the child views, and bindView copies fields from the OtherGroupModel in mModel.
 * Visibility is reset on every bind, so reused holders show only the current model's state.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.OtherGroupModel;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.fresco.FrescoUtils;

import java.util.List;

/**
 * 其它车系列表的普通车系
 */
public class OtherGroupItem extends SimpleItem<OtherGroupModel> {
    public OtherGroupItem(OtherGroupModel model, boolean showNetOnly) {
        super(model, showNetOnly);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_other_group;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, List list) {
        // Skips binding entirely for a null model, leaving the holder as it was.
        if (mModel != null) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // The whole row is the only click target, wired to the listener supplied by the base
            // class.
            holder.root.setOnClickListener(getOnItemClickListener());
            // The image is requested at a bitmap size derived from 88 by 58 dp.
            FrescoUtils.displayImage(holder.icon, mModel.image_url, DimenHelper.dp2bitmapSize(88), DimenHelper.dp2bitmapSize(58));
            holder.title.setText(mModel.series_name);
            // A zero count hides its line. A non-zero count shows the line and formats the server
            // template with that number.
            if (mModel.car_fans_count != 0) {
                UIUtils.setViewVisibility(holder.car_fans_count_desc, View.VISIBLE);
                try {
                    // If the template is null or does not match an integer argument, the exception
                    // is printed and the line keeps its earlier text.
                    String descStr = String.format(mModel.car_fans_desc, mModel.car_fans_count);
                    holder.car_fans_count_desc.setText(descStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                UIUtils.setViewVisibility(holder.car_fans_count_desc, View.GONE);
            }
            if (mModel.thread_count != 0) {
                UIUtils.setViewVisibility(holder.thread_desc, View.VISIBLE);
                try {
                    String descStr = String.format(mModel.thread_desc, mModel.thread_count);
                    holder.thread_desc.setText(descStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                UIUtils.setViewVisibility(holder.thread_desc, View.GONE);
            }
            // When both counts are zero, empty_tips_tv replaces the two description lines; any
            // non-zero count hides the hint.
            if (mModel.car_fans_count == 0 && mModel.thread_count == 0) {
                UIUtils.setViewVisibility(holder.car_fans_count_desc,View.GONE);
                UIUtils.setViewVisibility(holder.thread_desc,View.GONE);
                UIUtils.setViewVisibility(holder.empty_tips_tv,View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(holder.empty_tips_tv,View.GONE);
            }
        }
    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.PLUGIN_DRIVERS_OTHER_GROUP_ITEM;
    }

    /**
     * Holds the row's views, found once when the holder is created.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        SimpleDraweeView icon;
        TextView title;// 车系名称
        TextView car_fans_count_desc;// 车系粉丝数
        TextView thread_desc;// 主贴数量
        TextView empty_tips_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            car_fans_count_desc = (TextView) itemView.findViewById(R.id.car_fans_count_desc);
            thread_desc = (TextView) itemView.findViewById(R.id.thread_desc);
            empty_tips_tv = (TextView) itemView.findViewById(R.id.empty_tips_tv);
        }
    }
}
