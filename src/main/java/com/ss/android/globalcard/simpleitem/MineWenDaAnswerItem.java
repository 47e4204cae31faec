/*
 * Row in a list of the user's own answers, showing the question text, the user's answer and a
 * divider. bindView fills all of them only on a full bind; a bind with payloads changes nothing.
 * setupDivider picks between a thin line and a block from the blank types of this row and the next
 * one.
 */
package com.ss.android.globalcard.simpleitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.simplemodel.MineWenDaAnswerModel;

import java.util.List;

public class MineWenDaAnswerItem extends SimpleItem<MineWenDaAnswerModel> {

    public MineWenDaAnswerItem(MineWenDaAnswerModel model, boolean showNegativeFeedback) {
        super(model, showNegativeFeedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_recycle_item_mine_wenda_answer;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        if (viewHolder == null || mModel == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        // With a non-empty payload list the holder keeps whatever it last showed, so partial
        // refreshes of this row have no visible effect.
        if (payloads == null || payloads.isEmpty()) {
            holder.tvTitle.setText(mModel.content);
            holder.tvAnswer.setText(mModel.my_answer);
            setupDivider(holder);
            holder.itemView.setOnClickListener(getOnItemClickListener());
        }
    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.GLOBAL_MINE_WENDA_ANSWER_ITEM;
    }

    private void setupDivider(ViewHolder h) {
        // The line shows only when both this row's and the next row's blank type are 0; any other
        // value on either side switches to the block, and the other view is hidden in both cases.
        if (getCurBlankType() == 0 && getNextBlankType() == 0) {
            UIUtils.setViewVisibility(h.dividerLine, View.VISIBLE);
            UIUtils.setViewVisibility(h.dividerBlock, View.GONE);
        } else {
            UIUtils.setViewVisibility(h.dividerLine, View.GONE);
            UIUtils.setViewVisibility(h.dividerBlock, View.VISIBLE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Fields are package-private and are looked up once from the inflated row.
         */
        TextView tvTitle;
        TextView tvAnswer;
        View dividerBlock;
        View dividerLine;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_wenda_title);
            tvAnswer = itemView.findViewById(R.id.tv_wenda_answer);
            dividerBlock = itemView.findViewById(R.id.divider_block);
            dividerLine = itemView.findViewById(R.id.divider_line);
        }
    }
}
