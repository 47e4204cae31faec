/*
 * Renders one filter tag as a selectable text row from a DriversFilterModel. A full bind sets the
 * label, the selected state and the click listener. Binds that carry payloads are ignored, so the
 * view keeps its state until a bind without payloads arrives.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.DriversFilterModel;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;

import java.util.List;

public class DriversFilterItem extends SimpleItem<DriversFilterModel> {
    public DriversFilterItem(DriversFilterModel model, boolean animate) {
        super(model, animate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_filter_drivers;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int pos, List payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Any non-empty payload list ends the bind at once. Only a bind with null or empty
        // payloads updates text, selection and click.
        if (viewHolder == null || mModel == null || (payloads!=null && !payloads.isEmpty())) {
            return;
        }
        viewHolder.mTvFilterItem.setText(mModel.tag_filter_select_name);
        // The selected state follows is_selected on every full bind, which also clears a selection
        // left over from a recycled row.
        viewHolder.mTvFilterItem.setSelected(mModel.is_selected);
        // The whole row forwards taps to the base item click listener.
        viewHolder.itemView.setOnClickListener(getOnItemClickListener());
    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.PLUGIN_DRIVERS_FILTER_ITEM;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView mTvFilterItem;
        public ViewHolder(View itemView) {
            super(itemView);
            mTvFilterItem = (TextView)itemView.findViewById(R.id.tv_filter_item);
        }
    }
}
