/*
 * Shows one DialogModel in a horizontal list cell with its icon and label, and passes clicks to
 * the adapter's item click listener. The last cell is wider and has margins on both sides; every
 * other cell has a left margin only.
 */
package com.ss.android.auto.sharedialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleType;
import com.ss.android.basicapi.ui.util.app.DimenHelper;

import java.util.List;

public class DialogItem extends SimpleItem<DialogModel> {

    /**
     * Pixel sizes are converted once per item in the constructor, not on every bind.
     */
    private int dp100 = 0;
    private int dp80 = 0;
    private int dp20 = 0;

    public DialogItem(DialogModel model, boolean showInfo) {
        super(model, showInfo);
        dp100 = DimenHelper.dp2px(100);
        dp80 = DimenHelper.dp2px(80);
        dp20 = DimenHelper.dp2px(20);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_plugin_dialog;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        ViewHolder vh = (ViewHolder) holder;
        if (mModel != null) {
            // A zero or negative id skips the call, so the view keeps whatever it showed before.
            if (mModel.mIconId > 0) {
                vh.icon.setBackgroundResource(mModel.mIconId);
            }
            if (mModel.mTextId > 0) {
                vh.text.setText(mModel.mTextId);
            }
            // The last cell is 100 dp wide with 20 dp on both sides, so the row ends with a gap;
            // other cells are 80 dp wide with only a 20 dp left margin.
            if (isLast()) {
                DimenHelper.updateLayout(holder.itemView, dp100, -100);
                DimenHelper.updateLayoutMargin(holder.itemView, dp20, 0, dp20, 0);
            } else {
                DimenHelper.updateLayout(holder.itemView, dp80, -100);
                DimenHelper.updateLayoutMargin(holder.itemView, dp20, 0, 0, 0);
            }
            // The listener is set on each bind, so a recycled holder takes the current item's
            // listener.
            holder.itemView.setOnClickListener(getOnItemClickListener());
        }
    }

    @Override
    public int getViewType() {
        return SimpleType.index(1000);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            text = itemView.findViewById(R.id.text);
        }
    }

}
