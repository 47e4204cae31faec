/*
 * Renders a feed card for a driver's text post in a RecyclerView, built on SimpleItem, showing
 * whether the post is published, still uploading or failed. bindView does a full bind when no
 * payload is given: it resets recycled visibility and listeners, styles the card by upload_status,
 * then fills time, up to two preview comments, author, counters, content, circle entrance and
 * divider. When a payload is present, its first element is an Integer code that localRefresh uses
 * to redraw only the time, the digg state or the read count. attached re-runs setupTime so a
 * re-shown card's relative time stays current. Every clickable view shares the single listener
 * from getOnItemClickListener.
 */
package com.ss.android.globalcard.simpleitem;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.bean.CommentBean;
import com.ss.android.globalcard.simplemodel.DriversTextModel;
import com.ss.android.globalcard.ui.view.PostTextView;
import com.ss.android.globalcard.utils.ItemUtils;
import com.ss.android.globalcard.utils.ThemeRUtil;
import com.ss.android.globalcard.utils.TimeUtils;
import com.ss.android.globalcard.utils.TouchLinkMovementMehtod;
import com.ss.android.globalcard.utils.TouchableSpan;
import com.ss.android.globalcard.utils.ViewUtils;

import java.util.List;

/**
 * 车友真实发帖正在上传的条目
 */
public class DriversUploadTextItem extends SimpleItem<DriversTextModel> {

    /**
     * Hands the model and the negative-feedback flag straight to SimpleItem; this class declares
     * no fields of its own.
     */
    public DriversUploadTextItem(DriversTextModel model, boolean showNegativeFeedback) {
        super(model, showNegativeFeedback);
    }

    @Override
    protected int getLayoutId() {
        // The layout must supply every id that ViewHolder looks up, because the full bind calls
        // methods on most of those views without null checks.
        return R.layout.global_card_recycle_item_drivers_upload_text;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    public void attached(RecyclerView.ViewHolder viewHolder) {
        // Runs each time the card is attached, so the time text is recomputed when a card scrolls
        // back into view, not only when it is bound.
        super.attached(viewHolder);

        if (viewHolder == null || mModel == null) {
            return;
        }

        // The cast holds because createHolder is the only place holders for this item are built.
        final ViewHolder holder = (ViewHolder) viewHolder;

        //刷新发帖时间
        if (UIUtils.isViewVisible(holder.tvCreateTime)) {
            setupTime(holder);
        }
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        // user_info is required because the full bind reads the avatar URL and name from it
        // without checking again.
        if (viewHolder == null || mModel == null || mModel.user_info == null) {
            return;
        }

        final ViewHolder holder = (ViewHolder) viewHolder;

        if (payloads != null && !payloads.isEmpty()) {
            // Only the first payload element is read and it must be an Integer; any other type
            // throws ClassCastException. The value is a refresh code handled by localRefresh, not
            // an adapter position.
            int position2 = (Integer) payloads.get(0);
            localRefresh(holder, position2);
        } else {
            // Holders are recycled, so the time row, retry button and click listeners are cleared
            // first; otherwise a holder last bound to a failed post would keep its retry button
            // when reused for a published one.
            UIUtils.setViewVisibility(holder.rlTimeReadRoot, View.GONE);
            UIUtils.setViewVisibility(holder.tvReUpload, View.GONE);
            holder.tvPostContent.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            holder.tvReUpload.setOnClickListener(null);

            //根据帖子状态设置背景色和显示的状态信息
            switch (mModel.upload_status) {
                case 1: //发布成功
                    UIUtils.setViewVisibility(holder.rlMask, View.GONE);
                    holder.rlRoot.setBackgroundColor(ThemeRUtil.getColor(holder.rlRoot.getContext(), R.color.white, false));
                    UIUtils.setViewVisibility(holder.tvUploadStatus, View.GONE);
                    UIUtils.setViewVisibility(holder.rlTimeReadRoot, View.VISIBLE);
                    // Only a published post makes the whole card and its text open the item on
                    // click.
                    holder.itemView.setOnClickListener(getOnItemClickListener());
                    holder.tvPostContent.setOnClickListener(getOnItemClickListener());
                    break;
                case 2: //正在发布
                    UIUtils.setViewVisibility(holder.rlMask, View.VISIBLE);
                    holder.rlRoot.setBackgroundColor(ThemeRUtil.getColor(holder.rlRoot.getContext(), R.color.color_FFEFE5, false));
                    UIUtils.setViewVisibility(holder.tvUploadStatus, View.VISIBLE);
                    holder.tvUploadStatus.setText("正在发布");
                    // The raw model progress is passed in; ProgressBar clamps it to its own range,
                    // whose maximum comes from the layout.
                    holder.pbUpload.setProgress(mModel.progress);
                    break;
                case 3: //发布失败
                    UIUtils.setViewVisibility(holder.rlMask, View.GONE);
                    holder.rlRoot.setBackgroundColor(ThemeRUtil.getColor(holder.rlRoot.getContext(), R.color.white, false));
                    UIUtils.setViewVisibility(holder.tvUploadStatus, View.VISIBLE);
                    holder.tvUploadStatus.setText("发布失败");
                    holder.tvReUpload.setVisibility(View.VISIBLE);
                    // The retry button reuses the shared item click listener instead of a
                    // dedicated handler.
                    holder.tvReUpload.setOnClickListener(getOnItemClickListener());
                    break;
                default:
                    break;
            }
            // Time and comments are set for every status, so a post that is still uploading also
            // shows its time and comment preview.
            setupTime(holder);
            setupItemComments(holder);

            // The avatar is requested at a 40dp bitmap size to match its on-screen size rather
            // than decoding the full image.
            GlobalCardModule.getDisplayCallback().displayImage(holder.sdAvatar, mModel.user_info.avatarUrl,
                    DimenHelper.dp2bitmapSize(40.0F), DimenHelper.dp2bitmapSize(40.0F));
            holder.tvUsername.setText(mModel.user_info.name);
            holder.tvReadCount.setText(ViewUtils.getReadCount(mModel.read_count));
            holder.tvCommentCount.setText(ViewUtils.getCommentCount(mModel.comment_count));
            holder.tvDiggCount.setText(ViewUtils.getDiggCount(mModel.digg_count));
            // Selected state is set on both the icon and the count so that their selectors both
            // show whether the user has liked the post.
            holder.ivDigg.setSelected(mModel.user_digg);
            holder.tvDiggCount.setSelected(mModel.user_digg);

            // The empty string is passed as the third argument; the activity label becomes a
            // touchable span whose click only marks the model (see getActivityLabelClickListener).
            holder.tvPostContent.setText(ItemUtils.getFormatContent(holder.tvPostContent.getContext(),
                    mModel.content, "", mModel.activity_label, getActivityLabelClickListener()));
            // Without a link movement method the spans in the content would not receive touches; a
            // new instance is made on each full bind.
            holder.tvPostContent.setMovementMethod(new TouchLinkMovementMehtod());

            //设置车友圈入口信息
            setupDriversCircleEntrance(holder);
            //分割线
            setupDivider(holder);
        }
    }

    private void setupDriversCircleEntrance(final ViewHolder holder) {
        // The entrance is shown only when a discuss label exists and its name is non-empty;
        // otherwise it is hidden so a recycled holder does not show an old circle.
        if (mModel.discuss_label != null && !TextUtils.isEmpty(mModel.discuss_label.name)) {
            UIUtils.setViewVisibility(holder.tvDriversCircleEntrance, View.VISIBLE);
            holder.tvDriversCircleEntrance.setText(mModel.discuss_label.name);
            holder.tvDriversCircleEntrance.setOnClickListener(getOnItemClickListener());
        } else {
            UIUtils.setViewVisibility(holder.tvDriversCircleEntrance, View.GONE);
        }
    }

    /**
     * 设置发帖时间
     */
    private void setupTime(final ViewHolder holder) {
        long time;
        try {
            // The hot time is a string of seconds turned into milliseconds, for example
            // "1500000000" becomes 1500000000000. Any exception, such as a null or non-numeric
            // value, falls back to now, so the text then describes the present moment.
            time = Long.parseLong(mModel.getHotTime()) * 1000;
        } catch (Exception e) {
            time = System.currentTimeMillis();
        }
        String hotTime = TimeUtils.getTimeDescription(time);

        // Forces the view visible on every call; from attached and localRefresh it is only called
        // when the view is already visible.
        UIUtils.setViewVisibility(holder.tvCreateTime, View.VISIBLE);
        holder.tvCreateTime.setText(hotTime);
    }


    /**
     * 设置条目评论
     */
    private void setupItemComments(ViewHolder holder) {
        if (mModel == null) {
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
            return;
        }
        // At most two comments are previewed; list entries after index 1 are never shown.
        if (mModel.comment_list == null || mModel.comment_list.size() == 0) {
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
        } else {
            CommentBean comment0 = mModel.comment_list.get(0);
            // A null first comment hides the whole preview, even when a second comment exists.
            if (comment0 == null) {
                UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
                return;
            }
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.VISIBLE);
            holder.rlItemCommentsContainer.setOnClickListener(getOnItemClickListener());
            UIUtils.setViewVisibility(holder.tvItemComment0, View.VISIBLE);
            boolean is_drivers_author0 = false;
            if (mModel.user_info != null) {
                // The comment is flagged as the post author's when its user id equals the poster's
                // id; with no user_info the flag stays false.
                is_drivers_author0 = isCommentAuthor(comment0.user_id, mModel.user_info.userId);
            }
            holder.tvItemComment0.setText(ViewUtils.getFormattedComments(holder.tvItemComment0.getContext(), comment0.user_name, comment0.text, comment0.user_verfied, is_drivers_author0));

            // The second line is shown only when a non-null second entry exists, and is hidden
            // otherwise so a recycled holder drops its old text.
            if (mModel.comment_list.size() > 1 && mModel.comment_list.get(1) != null) {
                UIUtils.setViewVisibility(holder.tvItemComment1, View.VISIBLE);
                CommentBean comment1 = mModel.comment_list.get(1);
                boolean is_drivers_author1 = false;
                if (mModel.user_info != null) {
                    is_drivers_author1 = isCommentAuthor(comment1.user_id, mModel.user_info.userId);
                }

                holder.tvItemComment1.setText(ViewUtils.getFormattedComments(holder.tvItemComment1.getContext(), comment1.user_name, comment1.text, comment1.user_verfied, is_drivers_author1));
            } else {
                UIUtils.setViewVisibility(holder.tvItemComment1, View.GONE);
            }
        }
    }

    private void localRefresh(ViewHolder holder, int position) {
        // Codes: 100 refreshes the time, but only if it is already visible; 101 refreshes the digg
        // count and state; 102 refreshes the read count. Any other code does nothing.
        switch (position) {
            case 100: //时间
                if (holder != null && UIUtils.isViewVisible(holder.tvCreateTime)) {
                    setupTime(holder);
                }
                break;
            case 101: //点赞
                if (holder != null) {
                    if (holder.ivDigg == null || holder.tvDiggCount == null) { //无相关view，直接返回
                        return;
                    }
                    holder.tvDiggCount.setText(ViewUtils.getDisplayCountWithThousand(mModel.digg_count));
                    holder.ivDigg.setSelected(mModel.user_digg);
                    holder.tvDiggCount.setSelected(mModel.user_digg);
                    // The animation flag is consumed here: it is reset to false so that a later
                    // refresh or rebind does not play the digg animation again.
                    if (mModel.digg_animation) {
                        ItemUtils.startDiggAnimation(holder.ivDigg);
                        mModel.digg_animation = false;
                    }
                }
                break;
            case 102: //阅读数
                if (holder != null && holder.tvReadCount != null) {
                    holder.tvReadCount.setText(ViewUtils.getReadCount(mModel.read_count));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断评论者是否为发帖人
     */
    private boolean isCommentAuthor(String commentOwnerId, String discussOwnerId) {
        // Two empty or null ids never count as a match, so a comment and a post that both lack an
        // id are not treated as written by the same person.
        return !TextUtils.isEmpty(commentOwnerId) && !TextUtils.isEmpty(discussOwnerId) && commentOwnerId.equals(discussOwnerId);
    }

    private void setupDivider(ViewHolder holder) {
        // A thin line appears only when both this item's and the next item's blank types are 0.
        // For example, current 0 and next 1 gives the block divider instead.
        if (getCurBlankType() == 0 && getNextBlankType() == 0) { //有线
            UIUtils.setViewVisibility(holder.dividerLine, View.VISIBLE);
            UIUtils.setViewVisibility(holder.dividerBlock, View.GONE);
        } else { //有块
            UIUtils.setViewVisibility(holder.dividerLine, View.GONE);
            UIUtils.setViewVisibility(holder.dividerBlock, View.VISIBLE);
        }
    }

    private TouchableSpan.ITouchableSpanClick getActivityLabelClickListener() {
        // A new listener is created on each full bind; its click only sets activity_label_clicked
        // on the model and does no navigation itself.
        return new TouchableSpan.ITouchableSpanClick() {
            @Override
            public void onSpanClick(String url) {
                // 标记活动标签已被点击
                mModel.activity_label_clicked = true;
            }
        };
    }

    @Override
    public int getViewType() {
        // A view type of its own keeps RecyclerView from reusing these holders for cards with a
        // different layout.
        return GlobalTypeConstant.FEED_DRIVER_UPLOAD_ITEM_TEXT;
    }

    /**
     * Looks up each child view once when the holder is created, so that repeated binds avoid
     * calling findViewById again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlRoot;
        LinearLayout llRootContainer;
        SimpleDraweeView sdAvatar;
        TextView tvUsername;
        TextView tvCreateTime;
        PostTextView tvPostContent;
        TextView tvReadCount;
        TextView tvCommentCount;
        TextView tvDiggCount;
        ImageView ivDigg;
        RelativeLayout rlDiggContainer;
        RelativeLayout rlCommentContainer;
        RelativeLayout rlItemCommentsContainer;
        TextView tvItemComment0;
        TextView tvItemComment1;
        TextView tvDriversCircleEntrance;
        View dividerBlock;
        View dividerLine;
        RelativeLayout rlMask;
        ProgressBar pbUpload;
        TextView tvUploadStatus;
        TextView tvReUpload;
        RelativeLayout rlTimeReadRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            rlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            llRootContainer = (LinearLayout) itemView.findViewById(R.id.ll_content_root);
            sdAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sd_avatar);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            tvPostContent = (PostTextView) itemView.findViewById(R.id.tv_post_content);
            tvReadCount = (TextView) itemView.findViewById(R.id.tv_read_count);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            tvDiggCount = (TextView) itemView.findViewById(R.id.tv_digg_count);
            ivDigg = (ImageView) itemView.findViewById(R.id.img_digg);
            rlDiggContainer = (RelativeLayout) itemView.findViewById(R.id.rl_digg);
            rlCommentContainer = (RelativeLayout) itemView.findViewById(R.id.rl_comment);

            rlItemCommentsContainer = (RelativeLayout) itemView.findViewById(R.id.rl_item_comments_container);
            tvItemComment0 = (TextView) itemView.findViewById(R.id.tv_comment_0);
            tvItemComment1 = (TextView) itemView.findViewById(R.id.tv_comment_1);

            tvDriversCircleEntrance = (TextView) itemView.findViewById(R.id.tv_drivers_circle_entrance);

            dividerBlock = itemView.findViewById(R.id.divider_block);
            dividerLine = itemView.findViewById(R.id.divider_line);

            // The mask and progress bar are shown together only while the post is publishing
            // (status 2); the status text view also carries the failed message.
            rlMask = (RelativeLayout) itemView.findViewById(R.id.rl_mask);
            pbUpload = (ProgressBar) itemView.findViewById(R.id.pb_upload);
            tvUploadStatus = (TextView) itemView.findViewById(R.id.tv_post_status);
            tvReUpload = (TextView) itemView.findViewById(R.id.tv_re_upload);
            rlTimeReadRoot = (RelativeLayout) itemView.findViewById(R.id.rl_time_read_root);
        }
    }
}
