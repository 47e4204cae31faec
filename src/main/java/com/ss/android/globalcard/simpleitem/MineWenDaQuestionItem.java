/*
 * Row in a list of the user's own questions, showing the question text, a formatted answer count
 * and a divider. bindView fills them only on a full bind; with payloads it returns without
 * changing anything. setupDivider chooses between a thin line and a block from the blank types of
 * this row and the next one.
 */
package com.ss.android.globalcard.simpleitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.simplemodel.MineWenDaQuestionModel;
import com.ss.android.globalcard.utils.ViewUtils;

import java.util.List;

public class MineWenDaQuestionItem extends SimpleItem<MineWenDaQuestionModel> {

    public MineWenDaQuestionItem(MineWenDaQuestionModel model, boolean showNegativeFeedback) {
        super(model, showNegativeFeedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_recycle_item_mine_wenda_question;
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
        // A null or empty payload list counts as a full bind.
        if (payloads == null || payloads.isEmpty()) {
            holder.tvTitle.setText(mModel.content);
            // The raw comment_count is turned into display text by ViewUtils.getWenDaAnswerCount
            // rather than being shown as a plain number.
            holder.tvAnsCount.setText(ViewUtils.getWenDaAnswerCount(mModel.comment_count));
            setupDivider(holder);
            // The click listener is set again on every full bind, since holders are reused across
            // rows.
            holder.itemView.setOnClickListener(getOnItemClickListener());
        }
    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.GLOBAL_MINE_WENDA_QUESTION_ITEM;
    }

    private void setupDivider(ViewHolder h) {
        // Both this row's and the next row's blank type must be 0 for the thin line; otherwise the
        // block shows, and the other view is hidden in either case.
        if (getCurBlankType() == 0 && getNextBlankType() == 0) {
            UIUtils.setViewVisibility(h.dividerLine, View.VISIBLE);
            UIUtils.setViewVisibility(h.dividerBlock, View.GONE);
        } else {
            UIUtils.setViewVisibility(h.dividerLine, View.GONE);
            UIUtils.setViewVisibility(h.dividerBlock, View.VISIBLE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvAnsCount;
        View dividerBlock;
        View dividerLine;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_wenda_title);
            tvAnsCount = itemView.findViewById(R.id.tv_answer_count);
            dividerBlock = itemView.findViewById(R.id.divider_block);
            dividerLine = itemView.findViewById(R.id.divider_line);
        }
    }
}
