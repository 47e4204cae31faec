/*
 * Abstract base for staggered-grid text cards that share one layout and one holder. bindView takes
 * one of two paths: with payloads it passes the first payload's int type to localRefresh, which
 * does nothing unless a subclass overrides it. Without payloads it does a full bind: it sets the
 * click listener, styles the title from the model, then calls the six abstract setup hooks in a
 * fixed order. Subclasses fill in those hooks using the views found by ViewHolder, and can reuse
 * setupStaggerDiggCount for the like count.
 */
package com.ss.android.globalcard.simpleitem;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.simplemodel.FeedBaseModel;
import com.ss.android.globalcard.utils.ItemUtils;
import com.ss.android.globalcard.utils.ViewUtils;

import java.util.List;

/**
 * What: 瀑布流样式的基类
 */

public abstract class FeedStaggerTextBaseItem<T extends FeedBaseModel> extends SimpleItem<T> {


    public FeedStaggerTextBaseItem(T model, boolean showNegativeFeedback) {
        super(model, showNegativeFeedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_recycle_item_feed_stagger_text_base;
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
        if (payloads != null && !payloads.isEmpty()) {
            // Only the first payload is read, and it must be an Integer or the unboxing cast
            // throws; any later payloads are ignored.
            int type = (int) payloads.get(0);
            localRefresh(holder, type);
        } else {
            // The full path reapplies every view, because a recycled holder still carries the
            // previous card's listener, style and text.
            holder.itemView.setOnClickListener(getOnItemClickListener());
            // 设置瀑布流样式
            setupTextViewStyle(holder);
            setupTitle(holder);
            setupContent(holder);
            setupAvatar(holder);
            setupAuthor(holder);
            setupComment(holder);
            setupDigger(holder);
        }
    }


    /**
     * Hook for partial updates; the base does nothing, so a payload bind leaves the card unchanged
     * unless a subclass maps the type to a change.
     */
    protected void localRefresh(ViewHolder h, int type) {

    }

    /**
     * 设置标题
     */
    protected abstract void setupTitle(ViewHolder h);

    /**
     * 设置内容
     */
    protected abstract void setupContent(ViewHolder h);

    /**
     * 设置头像
     */
    protected abstract void setupAvatar(ViewHolder h);

    /**
     * 设置作者
     */
    protected abstract void setupAuthor(ViewHolder h);

    /**
     * 设置评论
     */
    protected abstract void setupComment(ViewHolder h);

    /**
     * 设置点赞
     */
    protected abstract void setupDigger(ViewHolder h);

    /**
     * Formats the raw count through ViewUtils.getStaggerDiggCount, hides the count view when that
     * yields null or empty text, and otherwise shows the text in the number font.
     */
    protected void setupStaggerDiggCount(ViewHolder h, int diggCount) {
        String staggerCount = ViewUtils.getStaggerDiggCount(diggCount);
        if (TextUtils.isEmpty(staggerCount)) {
            UIUtils.setViewVisibility(h.tvDiggerCount, View.GONE);
        } else {
            UIUtils.setViewVisibility(h.tvDiggerCount, View.VISIBLE);
            Typeface font = Typeface.createFromAsset(h.tvDiggerCount.getResources().getAssets(), "numberfont.ttf");
            h.tvDiggerCount.setTypeface(font);
            h.tvDiggerCount.setText(staggerCount);
        }
    }


    private void setupTextViewStyle(ViewHolder h) {
        if (h == null || h.tvTitle == null || mModel == null) {
            return;
        }
        // Text size comes from the model in pixels, not sp, so the user's font scale is not
        // applied.
        h.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mModel.getStaggerLayoutTitleTextSize());
        // Only a staggerBold of 1 gives bold; any other value gives normal, and the current
        // typeface family is kept.
        h.tvTitle.setTypeface(h.tvTitle.getTypeface(), (mModel.getStaggerBold() == 1) ? Typeface.BOLD : Typeface.NORMAL);
        // Extra spacing is the line height minus the text size, e.g. a height of 60 and a size of
        // 48 add 12 px per line; a zero or negative gap skips the call.
        final int lineSpaceExtra = mModel.getStaggerLineHeight() - mModel.getStaggerLayoutTitleTextSize();
        if (lineSpaceExtra > 0) {
            h.tvTitle.setLineSpacing(lineSpaceExtra, 1.0f);
        }
        String colorStr = mModel.getStaggerColor();
        h.tvTitle.setTextColor(ItemUtils.Hex2Color(colorStr));
        // The alpha fraction is scaled to 0–255 and truncated, e.g. 0.5 gives 127; a result
        // outside that range, e.g. 1.2 giving 306, keeps the alpha of the hex color set just
        // above.
        int alpha = (int) (mModel.getStaggerAlpha() * 255);
        if (alpha >= 0 && alpha <= 255) {
            h.tvTitle.setTextColor(h.tvTitle.getTextColors().withAlpha(alpha));
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvContent;
        public SimpleDraweeView imgAvatar;
        public TextView tvUserName;
        public TextView tvComment;
        public LinearLayout llDiggerLayout;
        public LottieAnimationView lavDiggerView;
        public TextView tvDiggerCount;
        public ImageView ivDiggerView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            imgAvatar = itemView.findViewById(R.id.img_user_avatar);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvComment = itemView.findViewById(R.id.tv_comment);
            llDiggerLayout = itemView.findViewById(R.id.ll_digger_layout);
            lavDiggerView = itemView.findViewById(R.id.lav_digg_view);
            tvDiggerCount = itemView.findViewById(R.id.tv_digg_count);
            ivDiggerView = itemView.findViewById(R.id.iv_digg_view);
        }
    }
}
