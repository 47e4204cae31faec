/*
 * Binds one drivers-circle video post, which may still be uploading, into a RecyclerView row. A
 * full bind first clears listeners and visibility left by a recycled holder. It then picks the
 * mask, background, status text, progress and clickable views from the model's upload status.
 * After that it fills the cover, time, up to two comments, user info, counts, title, circle
 * entrance and divider. A non-empty payload list skips all of this and refreshes only the part
 * named by its first element. Every helper reads the shared mModel, and attached re-renders the
 * relative time when the row comes back on screen.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.bean.CommentBean;
import com.ss.android.globalcard.simplemodel.DriversVideoModel;
import com.ss.android.globalcard.ui.view.PostTextView;
import com.ss.android.globalcard.utils.ItemUtils;
import com.ss.android.globalcard.utils.ThemeRUtil;
import com.ss.android.globalcard.utils.TimeUtils;
import com.ss.android.globalcard.utils.TouchLinkMovementMehtod;
import com.ss.android.globalcard.utils.TouchableSpan;
import com.ss.android.globalcard.utils.ViewUtils;

import java.util.List;

/**
 * 车友圈-待上传item
 */
public class DriversUploadVideoItem extends SimpleItem<DriversVideoModel> {
    /**
     * Both arguments go straight to SimpleItem; nothing extra is stored here.
     */
    public DriversUploadVideoItem(DriversVideoModel model, boolean shell) {
        super(model, shell);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id that ViewHolder looks up, or the matching field stays
        // null.
        return R.layout.global_card_recycle_item_drivers_upload_video;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        // attached and bindView cast the holder to this ViewHolder, so this must return that type.
        return new ViewHolder(view);
    }

    @Override
    public void attached(RecyclerView.ViewHolder holder) {
        super.attached(holder);
        // The time is recomputed on each attach so the relative text stays current. tvCreateTime
        // only becomes visible after setupTime has run in a full bind, so a row never fully bound
        // is skipped.
        if (holder != null && mModel != null) {
            ViewHolder h = (ViewHolder) holder;
            if (UIUtils.isViewVisible(h.tvCreateTime)) {
                setupTime(h);
            }
        }
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Without the model or its user_info the row is left untouched.
        if (holder != null && mModel != null && mModel.user_info != null) {
            ViewHolder h = (ViewHolder) holder;

            // A non-empty payload list is a partial update: only the first element is read and
            // unboxed to an int code for localRefresh, and the whole full bind below is skipped.
            if (payloads != null && !payloads.isEmpty()) {
                int type = (int) payloads.get(0);
                localRefresh(h, type);
            } else {
                //重置
                UIUtils.setViewVisibility(h.rlTimeReadRoot, View.GONE);
                UIUtils.setViewVisibility(h.tvReUpload, View.GONE);
                h.tvPostContent.setOnClickListener(null);
                h.itemView.setOnClickListener(null);
                h.tvReUpload.setOnClickListener(null);

                //视频封面
                GlobalCardModule.getDisplayCallback().displayImage(h.sdVideoCover, mModel.image_list.get(0).url,
                        DimenHelper.dp2bitmapSize(140), DimenHelper.dp2bitmapSize(206));

                //设置整体UI
                switch (mModel.upload_status) {
                    // Only 1, 2 and 3 have branches. Any other value leaves the mask, background
                    // and status views as the recycled holder last had them, because none of these
                    // is reset above.
                    case 1:
                        //停止后台上传
                        UIUtils.setViewVisibility(h.rlMask, View.GONE);
                        h.rlRoot.setBackgroundColor(ThemeRUtil.getColor(h.rlRoot.getContext(), R.color.white, false));
                        UIUtils.setViewVisibility(h.tvUploadStatus, View.GONE);
                        UIUtils.setViewVisibility(h.rlTimeReadRoot, View.VISIBLE);
                        // Only in this state do the row and the title open the item. In state 2
                        // nothing is clickable, since the listeners were cleared above.
                        h.itemView.setOnClickListener(getOnItemClickListener());
                        h.tvPostContent.setOnClickListener(getOnItemClickListener());
                        break;
                    case 2:
                        //正在后台上传
                        UIUtils.setViewVisibility(h.rlMask, View.VISIBLE);
                        h.rlRoot.setBackgroundColor(ThemeRUtil.getColor(h.rlRoot.getContext(), R.color.color_FFEFE5, false));
                        UIUtils.setViewVisibility(h.tvUploadStatus, View.VISIBLE);
                        h.tvUploadStatus.setText("正在发布");
                        // Progress is written only in this branch, and the time/read row stays
                        // hidden from the reset.
                        h.pbUpload.setProgress(mModel.progress);
                        break;
                    case 3:
                        //发布失败
                        UIUtils.setViewVisibility(h.rlMask, View.GONE);
                        h.rlRoot.setBackgroundColor(ThemeRUtil.getColor(h.rlRoot.getContext(), R.color.white, false));
                        UIUtils.setViewVisibility(h.tvUploadStatus, View.VISIBLE);
                        h.tvUploadStatus.setText("发布失败");
                        h.tvReUpload.setVisibility(View.VISIBLE);
                        // The re-upload button gets the same listener the row gets in state 1.
                        h.tvReUpload.setOnClickListener(getOnItemClickListener());
                        break;
                }

                //时间展示
                setupTime(h);

                //评论
                setupItemComments(h);

                //用户信息
                GlobalCardModule.getDisplayCallback().displayImage(h.sdAvatar, mModel.user_info.avatarUrl, DimenHelper.dp2bitmapSize(40), DimenHelper.dp2bitmapSize(40));
                h.tvUsername.setText(mModel.user_info.name);
                // Counts go through the ViewUtils formatters rather than being shown raw.
                h.tvReadCount.setText(ViewUtils.getReadCount(mModel.read_count));
                h.tvCommentCount.setText(ViewUtils.getCommentCount(mModel.comment_count));
                h.tvDiggCount.setText(ViewUtils.getDiggCount(mModel.digg_count));

                //点赞
                h.ivDigg.setSelected(mModel.user_digg);
                // The icon and the count both carry the selected state, so they always agree on
                // whether the user liked the post.
                h.tvDiggCount.setSelected(mModel.user_digg);

                //标题
                h.tvPostContent.setText(ItemUtils.getFormatContent(h.tvPostContent.getContext(), mModel.content, "分享小视频", mModel.activity_label, getActivityLabelClickListener()));
                // The title is built from the content, a default text and the activity label, with
                // a click handler on the label. The movement method lets those spans receive
                // touches.
                h.tvPostContent.setMovementMethod(new TouchLinkMovementMehtod());

                //车友圈入口
                setupDriversCircleEntrance(h);

                //分割线
                setupDivider(h);
            }
        }
    }

    /**
     * A new listener is made on each bind. It ignores the schema URL and only marks
     * activity_label_clicked on the model.
     */
    private TouchableSpan.ITouchableSpanClick getActivityLabelClickListener() {
        return new TouchableSpan.ITouchableSpanClick() {
            @Override
            public void onSpanClick(String schemaUrl) {
                mModel.activity_label_clicked = true;
            }
        };
    }

    /**
     * getHotTime is read as seconds and converted to milliseconds, so "1500" becomes 1500000
     * before TimeUtils formats it.
     */
    private void setupTime(ViewHolder h) {
        String timeStr = "";
        long createTime;
        try {
            createTime = Long.parseLong(mModel.getHotTime()) * 1000;
        } catch (Exception e) {
            createTime = System.currentTimeMillis();
        }
        timeStr = TimeUtils.getTimeDescription(createTime);
        // Always making the view visible is what attached and payload code 100 check before
        // refreshing again.
        UIUtils.setViewVisibility(h.tvCreateTime, View.VISIBLE);
        h.tvCreateTime.setText(timeStr);
    }

    private void setupDriversCircleEntrance(ViewHolder h) {
        // The entrance is shown only when the label exists and its name is non-empty. Tapping it
        // uses the item click listener.
        if (mModel.discuss_label != null && !TextUtils.isEmpty(mModel.discuss_label.name)) {
            UIUtils.setViewVisibility(h.tvDriversCircleEntrance, View.VISIBLE);
            h.tvDriversCircleEntrance.setText(mModel.discuss_label.name);
            h.tvDriversCircleEntrance.setOnClickListener(getOnItemClickListener());
        } else {
            UIUtils.setViewVisibility(h.tvDriversCircleEntrance, View.GONE);
        }
    }

    /**
     * Shows at most the first two comments inside one container, and hides the container when
     * there is nothing to show.
     */
    private void setupItemComments(ViewHolder holder) {
        if (mModel == null) {
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
        } else if (mModel.comment_list == null || mModel.comment_list.size() == 0) {
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
        } else {
            CommentBean model0 = mModel.comment_list.get(0);
            // A null first entry hides the whole container, even if a second comment exists.
            if (model0 == null) {
                UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
            } else {
                UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.VISIBLE);
                holder.rlItemCommentsContainer.setOnClickListener(getOnItemClickListener());
                UIUtils.setViewVisibility(holder.tvItemComment0, View.VISIBLE);
                boolean isComment0Author = false;
                if (mModel.user_info != null) {
                    // Marks the comment when its writer is the post's author, so the formatter can
                    // flag it.
                    isComment0Author = isCommentAuthor(model0.user_id, mModel.user_info.userId);
                }
                holder.tvItemComment0.setText(ViewUtils.getFormattedComments(holder.tvItemComment0.getContext(),
                        model0.user_name, model0.text, model0.user_verfied, isComment0Author));
                // The second line shows only when a non-null second entry exists. Otherwise it is
                // hidden, so text from a recycled holder does not stay on screen.
                if (mModel.comment_list.size() > 1 && mModel.comment_list.get(1) != null) {
                    UIUtils.setViewVisibility(holder.tvItemComment1, View.VISIBLE);
                    CommentBean model1 = mModel.comment_list.get(1);
                    boolean isComment1Author = false;
                    if (mModel.user_info != null) {
                        isComment1Author = isCommentAuthor(model1.user_id, mModel.user_info.userId);
                    }
                    holder.tvItemComment1.setText(ViewUtils.getFormattedComments(holder.tvItemComment1.getContext(),
                            model1.user_name, model1.text, model1.user_verfied, isComment1Author));
                } else {
                    UIUtils.setViewVisibility(holder.tvItemComment1, View.GONE);
                }
            }
        }
    }

    /**
     * Both ids must be non-empty and equal: "12" and "12" match, while two empty ids do not count
     * as the author.
     */
    private boolean isCommentAuthor(String comment_uid, String postAuthorId) {
        return !TextUtils.isEmpty(comment_uid) && !TextUtils.isEmpty(postAuthorId) && comment_uid.equals(postAuthorId);
    }

    /**
     * Handles the int code taken from the first payload; unknown codes do nothing.
     */
    private void localRefresh(ViewHolder holder, int type) {
        switch (type) {
            // 刷新相对时间
            case 100:
                // The time is refreshed only if a full bind has already shown it.
                if (holder != null && (UIUtils.isViewVisible(holder.tvCreateTime))) {
                    setupTime(holder);
                }
                break;
            // 刷新点赞
            case 101:
                if (holder != null && holder.ivDigg != null && holder.tvDiggCount != null) {
                    // The partial refresh formats the like count with getDisplayCountWithThousand.
                    holder.tvDiggCount.setText(ViewUtils.getDisplayCountWithThousand(mModel.digg_count));
                    holder.ivDigg.setSelected(mModel.user_digg);
                    holder.tvDiggCount.setSelected(mModel.user_digg);
                    if (mModel.digg_animation) {
                        // digg_animation is a one-shot flag. It is cleared right after the
                        // animation starts, so a later refresh with the same payload does not
                        // replay it.
                        ItemUtils.startDiggAnimation(holder.ivDigg);
                        mModel.digg_animation = false;
                    }
                }
                break;
            // 刷新阅读数
            case 102:
                if (holder != null && holder.tvReadCount != null) {
                    // Only the read count text changes; the comment and like counts keep their
                    // current text.
                    holder.tvReadCount.setText(ViewUtils.getReadCount((mModel.read_count)));
                }
                break;
        }
    }


    private void setupDivider(ViewHolder h) {
        // Both the current and the next blank type must be 0 to show the thin line, for example 0
        // and 0. Any other pair, such as 0 and 1, shows the block instead.
        if (getCurBlankType() == 0 && getNextBlankType() == 0) {
            UIUtils.setViewVisibility(h.dividerLine, View.VISIBLE);
            UIUtils.setViewVisibility(h.dividerBlock, View.GONE);
        } else {
            UIUtils.setViewVisibility(h.dividerLine, View.GONE);
            UIUtils.setViewVisibility(h.dividerBlock, View.VISIBLE);
        }
    }

    @Override
    public int getViewType() {
        // The adapter uses this constant to match rows with this item's layout and holder.
        return GlobalTypeConstant.FEED_DRIVER_UPLOAD_ITEM_VIDEO;
    }


    /**
     * Looks up every view once per inflated row. The fields are package-private so the item's bind
     * code can set them directly.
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
        SimpleDraweeView sdVideoCover;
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
            sdVideoCover = (SimpleDraweeView) itemView.findViewById(R.id.sd_post_video_cover);
            rlDiggContainer = (RelativeLayout) itemView.findViewById(R.id.rl_digg);
            rlCommentContainer = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
            rlItemCommentsContainer = (RelativeLayout) itemView.findViewById(R.id.rl_item_comments_container);
            tvItemComment0 = (TextView) itemView.findViewById(R.id.tv_comment_0);
            tvItemComment1 = (TextView) itemView.findViewById(R.id.tv_comment_1);
            tvDriversCircleEntrance = (TextView) itemView.findViewById(R.id.tv_drivers_circle_entrance);
            dividerBlock = itemView.findViewById(R.id.divider_block);
            dividerLine = itemView.findViewById(R.id.divider_line);


            // These views belong to the upload state; bindView's status branch toggles the mask,
            // progress, status text and re-upload button.
            rlMask = (RelativeLayout) itemView.findViewById(R.id.rl_mask);
            pbUpload = (ProgressBar) itemView.findViewById(R.id.pb_upload);
            tvUploadStatus = (TextView) itemView.findViewById(R.id.tv_post_status);
            tvReUpload = (TextView) itemView.findViewById(R.id.tv_re_upload);

            rlTimeReadRoot = (RelativeLayout) itemView.findViewById(R.id.rl_time_read_root);

        }
    }
}
