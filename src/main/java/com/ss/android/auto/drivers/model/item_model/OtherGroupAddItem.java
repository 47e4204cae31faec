/*
 * Binds one row of the other-series list that has a quick join button. The SimpleItem base
 * inflates the layout from getLayoutId, createHolder caches the row's child views, and bindView
 * fills them from the OtherGroupAddModel in mModel. The fan and thread counts decide whether two
 * formatted description lines or an empty hint appear.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.OtherGroupAddModel;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.fresco.FrescoUtils;

import java.util.List;

/**
 * 其它车系列表的快速加入
 */
public class OtherGroupAddItem extends SimpleItem<OtherGroupAddModel> {

    public OtherGroupAddItem(OtherGroupAddModel model, boolean showNetOnly) {
        super(model, showNetOnly);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_other_group_add;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, List list) {
        // With a null model nothing is bound, so a recycled holder keeps whatever it showed
        // before.
        if (mModel != null) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // The row and rightBtn both get the same listener from the base class, so a single
            // callback receives both clicks and must tell them apart by the clicked view.
            holder.root.setOnClickListener(getOnItemClickListener());
            FrescoUtils.displayImage(holder.icon, mModel.image_url, DimenHelper.dp2bitmapSize(88), DimenHelper.dp2bitmapSize(58));
            // joined is an int flag, and any non-zero value counts as joined. It sets both the
            // button's selected state, which can drive its styling, and its label: "已加入" when
            // joined, "加入" otherwise.
            boolean joined = mModel.joined != 0;//是否已加入
            holder.rightBtn.setSelected(joined);
            holder.rightBtn.setText(joined ? "已加入" : "加入");
            holder.rightBtn.setOnClickListener(getOnItemClickListener());
            holder.title.setText(mModel.series_name);
            // Each description line is shown only for a non-zero count. Every branch sets
            // visibility explicitly because holders are reused and would otherwise keep a previous
            // row's state.
            if (mModel.car_fans_count != 0) {
                UIUtils.setViewVisibility(holder.car_fans_count_desc, View.VISIBLE);
                try {
                    // The server-provided text is a format template filled with the count; a
                    // template "%d fans" with count 1200 reads "1200 fans". A null or mismatched
                    // template throws, the exception is caught and printed, and the line stays
                    // visible with its old text.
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
            // When both counts are zero, both description lines stay hidden and empty_tips_tv
            // takes their place; otherwise the hint is hidden.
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
        return GlobalTypeConstant.PLUGIN_DRIVERS_OTHER_GROUP_ADD_ITEM;
    }


    /**
     * Looks up each child view once per inflated row, so binding needs no repeated findViewById
     * calls.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        SimpleDraweeView icon;// 车系图标
        TextView rightBtn;// 加入按钮
        TextView title;// 车系名称
        TextView car_fans_count_desc;// 车系粉丝数
        TextView thread_desc;// 主贴数量
        TextView empty_tips_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            rightBtn = (TextView) itemView.findViewById(R.id.right_btn);
            title = (TextView) itemView.findViewById(R.id.title);
            car_fans_count_desc = (TextView) itemView.findViewById(R.id.car_fans_count_desc);
            thread_desc = (TextView) itemView.findViewById(R.id.thread_desc);
            empty_tips_tv = (TextView) itemView.findViewById(R.id.empty_tips_tv);
        }
    }
}
