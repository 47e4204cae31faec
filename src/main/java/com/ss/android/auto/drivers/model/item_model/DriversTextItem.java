/*
 * Binds a text-only post's model into a reused list row, along the same path as the picture row
 * but without an image grid. A full bind sets the author, the time, the counters, the formatted
 * content and up to two preview comments. A payload bind refreshes just the time (100) or adds one
 * to the comment count (101). attached() formats the time again whenever the row is attached, and
 * most tappable views share SimpleItem's single item click listener.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.DriversApplication;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.DriversItemCommentModel;
import com.ss.android.auto.drivers.model.DriversTextModel;
import com.ss.android.auto.drivers.utils.DateTimeFormat;
import com.ss.android.auto.drivers.utils.TextViewUtils;
import com.ss.android.globalcard.utils.TouchLinkMovementMehtod;
import com.ss.android.globalcard.utils.TouchableSpan;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.fresco.FrescoUtils;

import java.util.List;

/**
 * @file DriversTextItem
 * @brief 车友汇列表文字贴子Item。
 */
public class DriversTextItem extends SimpleItem<DriversTextModel> {



    public DriversTextItem(DriversTextModel model, boolean showShell) {
        super(model, showShell);
    }

    @Override
    protected int getLayoutId() {
        // The layout has to provide every id read in ViewHolder, as well as iv_owner_more, which
        // bindView looks up itself.
        return R.layout.item_drivers_text;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Each attach formats the time again from the model, but only while the time view is visible.
     */
    @Override
    public void attached(RecyclerView.ViewHolder viewHolder) {
        super.attached(viewHolder);
        ViewHolder holder = (ViewHolder) viewHolder;
        if (holder == null || mModel == null) {
            return;
        }

        if (UIUtils.isViewVisible(holder.tvCreateTime)) {
            DateTimeFormat format = DateTimeFormat.getInstance(DriversApplication.getAppContext());
            // The seconds-to-milliseconds factor turns a create_time of 60 into 60,000. The long
            // literal makes the product use long arithmetic.
            String publishedTime = format.format(mModel.create_time * 1000L);
            holder.tvCreateTime.setText(publishedTime);
        }
    }

    /**
     * A full bind uses only BG_POST_SUCCESS, which is opaque white.
     */
    private static final int BG_POST_SUCCESS = 0xffffffff;
    private static final int BG_POST_PROGRESS = 0xffffefe5;
    private static final int BG_POST_FAIL = 0xfff4f5f6;

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // A null holder, model or author leaves the row exactly as it was last bound.
        if (holder == null || mModel == null || mModel.author == null) {
            return;
        }

        // Only payloads.get(0) is read. It must be an Integer code, otherwise the cast throws
        // ClassCastException.
        if (payloads != null && !payloads.isEmpty()) {
            int paramIndex = (int) payloads.get(0);
            localRefresh(holder, paramIndex);
        } else {
            // Visibility and background are forced on every full bind so that a recycled holder
            // cannot show stale state.
            holder.tvCreateTime.setVisibility(View.VISIBLE);
            holder.rlRoot.setBackgroundColor(BG_POST_SUCCESS);
            DateTimeFormat format = DateTimeFormat.getInstance(DriversApplication.getAppContext());
            String publishedTime = format.format(mModel.create_time * 1000L);
            holder.tvCreateTime.setText(publishedTime);
            // One listener instance serves all these views, so the handler must rely on the View
            // it receives to tell them apart.
            holder.rlDiggContainer.setOnClickListener(getOnItemClickListener());
            holder.itemView.setOnClickListener(getOnItemClickListener());
            holder.sdAvatar.setOnClickListener(getOnItemClickListener());
            holder.tvUsername.setOnClickListener(getOnItemClickListener());
            holder.tvPostContent.setOnClickListener(getOnItemClickListener());
            holder.rlCommentContainer.setOnClickListener(getOnItemClickListener());

            // Local posts never show preview comments.
            setupItemComments(holder, mModel.isLocal);

            FrescoUtils.displayImage(holder.sdAvatar, mModel.author.avatar_url, DimenHelper.dp2bitmapSize(40f), DimenHelper.dp2bitmapSize(40f));

            holder.tvUsername.setText(mModel.author.user_name);

            // The counters are formatted by TextViewUtils from the model's raw numbers.
            holder.tvReadCount.setText(TextViewUtils.getReadCount(mModel.read_count));
            holder.tvCommentCount.setText(TextViewUtils.getCommentCount(mModel.comment_count));
            holder.tvDiggCount.setText(TextViewUtils.getDiggCount(mModel.digg_count));

            // Only a value of 1 marks the icon and the count as selected.
            holder.ivDigg.setSelected(mModel.user_digg == 1);
            holder.tvDiggCount.setSelected(mModel.user_digg == 1);

            // The empty string is what separates this call from the picture row's, which passes a
            // fixed label instead.
            holder.tvPostContent.setText(TextViewUtils.getFormatContent(holder.tvPostContent.getContext(),
                    mModel.content,
                    mModel.activity_label,
                    "",
                    getActivityLabelClickListener()));
            // Clickable spans in the content only react to touches when this movement method is
            // set.
            holder.tvPostContent.setMovementMethod(new TouchLinkMovementMehtod());
            holder.rlShare.setOnClickListener(getOnItemClickListener());
            holder.itemView.findViewById(R.id.iv_owner_more).setOnClickListener(getOnItemClickListener());
            // The owner menu is shown only when isDriversOwner is true, and it is fetched from
            // itemView on every full bind.
            UIUtils.setViewVisibility(holder.itemView.findViewById(R.id.iv_owner_more), mModel.isDriversOwner ? View.VISIBLE : View.GONE);

            // The divider is removed for the last row and restored for every other row.
            UIUtils.setViewVisibility(holder.bottomDivider, isLast() ? View.GONE: View.VISIBLE);
        }
    }

    /**
     * Shows at most two entries of comment_list and, separately, a "more" line when comment_count
     * is above 2. Local posts, a null or empty list, or a null first entry hide the whole block.
     */
    private void setupItemComments(ViewHolder holder, boolean isLocal) {
        if (holder == null || mModel == null || isLocal || mModel.comment_list == null || mModel.comment_list.size() == 0) {
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
            return;
        }

        DriversItemCommentModel comment0 = mModel.comment_list.get(0);
        if (comment0 == null) {
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
            return;
        }

        UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.VISIBLE);
        holder.rlItemCommentsContainer.setOnClickListener(getOnItemClickListener());

        UIUtils.setViewVisibility(holder.tvItemComment0, View.VISIBLE);
        // Author marking needs a non-null author and matching positive ids.
        boolean isCommentAuthor0 = mModel.author != null && isCommentAuthor(comment0.comment_user_id, mModel.author.user_id);
        holder.tvItemComment0.setText(TextViewUtils.getFormattedComments(
                DriversApplication.getAppContext(),
                comment0.screen_name,
                comment0.text,
                comment0.is_auth_v,
                isCommentAuthor0));

        // The second line is hidden whenever entry 1 is missing or null, clearing any text left in
        // a reused holder.
        if (mModel.comment_list.size() > 1 && mModel.comment_list.get(1) != null) {
            UIUtils.setViewVisibility(holder.tvItemComment1, View.VISIBLE);
            DriversItemCommentModel comment1 = mModel.comment_list.get(1);
            boolean isCommentAuthor1 = mModel.author != null && isCommentAuthor(comment1.comment_user_id, mModel.author.user_id);
            holder.tvItemComment1.setText(TextViewUtils.getFormattedComments(
                    DriversApplication.getAppContext(),
                    comment1.screen_name,
                    comment1.text,
                    comment1.is_auth_v,
                    isCommentAuthor1));
        } else {
            UIUtils.setViewVisibility(holder.tvItemComment1, View.GONE);
        }

        // With comment_count 7, drivers_comment_more is formatted with 7. With a count of 2 or
        // less, the line is hidden.
        if (mModel.comment_count > 2) {
            String moreComment = String.format(holder.tvCommentMore.getResources().getString(R.string.drivers_comment_more), mModel.comment_count);
            holder.tvCommentMore.setText(moreComment);
            UIUtils.setViewVisibility(holder.tvCommentMore, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(holder.tvCommentMore, View.GONE);
        }

    }

    /**
     * Non-positive ids never match, so an unknown commenter is not treated as the author.
     */
    private boolean isCommentAuthor(long commenterId, long questionerId) {
        if (commenterId <= 0 || questionerId <= 0) {
            return false;
        }

        return commenterId == questionerId;
    }

    /**
     * Partial-update codes: 100 formats the time again if visible, 101 adds one comment, and any
     * other code is ignored.
     */
    private void localRefresh(ViewHolder holder, int paramIndex) {
        switch (paramIndex) {
            // refresh the publish time
            case 100:
                if (holder != null && UIUtils.isViewVisible(holder.tvCreateTime)) {
                    DateTimeFormat format = DateTimeFormat.getInstance(DriversApplication.getAppContext());
                    String publishedTime = format.format(mModel.create_time * 1000L);
                    holder.tvCreateTime.setText(publishedTime);
                }
                break;

            // a new comment was added
            case 101:
                if (holder != null) {
                    // The in-place increment persists in the model, so a later full bind shows the
                    // same count. The preview block is then re-evaluated against the new total.
                    mModel.comment_count++;
                    holder.tvCommentCount.setText(TextViewUtils.getCommentCount(mModel.comment_count));
                    setupItemComments(holder, mModel.isLocal);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The url argument is unused. A tap only flags activity_label_clicked on the model.
     */
    private TouchableSpan.ITouchableSpanClick getActivityLabelClickListener() {
        TouchableSpan.ITouchableSpanClick listener = new TouchableSpan.ITouchableSpanClick() {
            @Override
            public void onSpanClick(String url) {
                mModel.activity_label_clicked = true;

            }
        };

        return listener;

    }

    @Override
    public int getViewType() {
        // This distinct view type lets the adapter pair this item with its own ViewHolder, which
        // bindView's cast depends on.
        return GlobalTypeConstant.PLUGIN_DRIVER_ITEM_TEXT;
    }

    /**
     * Caches the row's child views once per holder. Unlike the picture holder, it has no grid
     * field.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlRoot;
        LinearLayout llRootContainer;
        SimpleDraweeView sdAvatar;
        TextView tvUsername;
        TextView tvCreateTime;
        TextView tvPostContent;
        TextView tvReadCount;
        TextView tvCommentCount;
        TextView tvDiggCount;
        public ImageView ivDigg;
        RelativeLayout rlDiggContainer;
        RelativeLayout rlCommentContainer;
        RelativeLayout rlItemCommentsContainer;
        TextView tvItemComment0;
        TextView tvItemComment1;
        TextView tvCommentMore;
        RelativeLayout rlShare;
        View bottomDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            rlRoot = itemView.findViewById(R.id.rl_root);
            llRootContainer = itemView.findViewById(R.id.ll_content_root);
            sdAvatar = itemView.findViewById(R.id.sd_avatar);
            tvUsername = itemView.findViewById(R.id.tv_user_name);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            tvPostContent = itemView.findViewById(R.id.tv_post_content);
            tvReadCount = itemView.findViewById(R.id.tv_read_count);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            tvDiggCount = itemView.findViewById(R.id.tv_digg_count);
            ivDigg = itemView.findViewById(R.id.img_digg);
            rlDiggContainer = itemView.findViewById(R.id.rl_digg);
            rlCommentContainer = itemView.findViewById(R.id.rl_comment);
            rlItemCommentsContainer = itemView.findViewById(R.id.rl_item_comments_container);
            tvItemComment0 = itemView.findViewById(R.id.tv_comment_0);
            tvItemComment1 = itemView.findViewById(R.id.tv_comment_1);
            tvCommentMore = itemView.findViewById(R.id.tv_comment_more);
            rlShare = itemView.findViewById(R.id.rl_share);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
        }
    }

}
