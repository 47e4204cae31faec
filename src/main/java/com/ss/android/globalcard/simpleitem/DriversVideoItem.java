/*
 * Renders a driver-circle video post from a DriversVideoModel into one recycler row and keeps
 * parts of that row current afterwards. A full bind (no payloads) fills every view: cover, avatar,
 * name, relative time, post text, identity badges, up to two comment previews, like and comment
 * counts, topic entrance and divider. A later bind that carries a payload redraws only the time,
 * the comment count or the like state, through localRefresh. The page id picks which of two bottom
 * bars is visible. Some partial refreshes also write back to the model, so the model and the row
 * change together.
 */
package com.ss.android.globalcard.simpleitem;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ss.android.globalcard.utils.TimeUtils;
import com.ss.android.globalcard.utils.TouchLinkMovementMehtod;
import com.ss.android.globalcard.utils.TouchableSpan;
import com.ss.android.globalcard.utils.ViewUtils;

import java.util.List;

public class DriversVideoItem extends SimpleItem<DriversVideoModel> {

    public DriversVideoItem(DriversVideoModel model, boolean showNegativeFeedback) {
        super(model, showNegativeFeedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_recycle_item_drivers_video;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Runs when the row comes back on screen, so the relative time text is recomputed instead of
     * keeping the value set at bind time. The time is only redrawn if the full bind already made
     * its view visible.
     */
    @Override
    public void attached(RecyclerView.ViewHolder holder) {
        super.attached(holder);

        if (holder == null || mModel == null) {
            return;
        }
        ViewHolder realHolder = (ViewHolder) holder;

        if (UIUtils.isViewVisible(realHolder.tvCreateTime)) {
            setupTime(realHolder);
        }
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A row whose model has no user_info is left with whatever content the recycled views
        // already hold. Nothing is cleared.
        if (holder == null || mModel == null || mModel.user_info == null) {
            return;
        }

        final ViewHolder realHolder = (ViewHolder) holder;

        // An empty or missing payload list means a full bind. Any payload means a partial update
        // driven by the first payload only.
        if (payloads == null || payloads.isEmpty()) {
            setupTime(realHolder);

            // Expects image_list to hold at least one entry. The first entry's url becomes the
            // cover, requested at the bitmap size DimenHelper derives from 140 by 206 dp.
            GlobalCardModule.getDisplayCallback().displayImage(realHolder.sdVideoCover,
                    mModel.image_list.get(0).url, DimenHelper.dp2bitmapSize(140), DimenHelper.dp2bitmapSize(206));


            // Every tappable region, including the share-bar copies, gets a listener from
            // getOnItemClickListener. They are set again on each full bind, so a recycled row
            // never keeps listeners from another item.
            realHolder.rlCommentContainer.setOnClickListener(getOnItemClickListener());
            realHolder.rlDiggContainer.setOnClickListener(getOnItemClickListener());
            realHolder.itemView.setOnClickListener(getOnItemClickListener());
            realHolder.tvPostContent.setOnClickListener(getOnItemClickListener());
            realHolder.sdAvatar.setOnClickListener(getOnItemClickListener());
            realHolder.tvUsername.setOnClickListener(getOnItemClickListener());
            realHolder.rlCommentContainerInShare.setOnClickListener(getOnItemClickListener());
            realHolder.rlShareInShare.setOnClickListener(getOnItemClickListener());
            realHolder.rlDiggContainerInShare.setOnClickListener(getOnItemClickListener());
            // The main car-talk page shows the bar that has a share button and hides the plain
            // bar. Both bars' count views are filled below either way, so whichever bar is visible
            // shows current numbers.
            if ("page_car_talk_main".equals(mModel.getPageId())) {
                UIUtils.setViewVisibility(realHolder.rlDriversBottom, View.GONE);
                UIUtils.setViewVisibility(realHolder.llBottomWithShare, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(realHolder.rlDriversBottom, View.VISIBLE);
                UIUtils.setViewVisibility(realHolder.llBottomWithShare, View.GONE);
            }

            setupItemComments(realHolder);

            GlobalCardModule.getDisplayCallback().displayImage(realHolder.sdAvatar,
                    mModel.user_info.avatarUrl, DimenHelper.dp2bitmapSize(40), DimenHelper.dp2bitmapSize(40));

            realHolder.tvUsername.setText(mModel.user_info.name);

            // Full bind formats likes with getDiggCount. The like refresh in localRefresh uses
            // getDisplayCountWithThousand instead.
            realHolder.tvCommentCount.setText(ViewUtils.getCommentCount(mModel.comment_count));
            realHolder.tvDiggCount.setText(ViewUtils.getDiggCount(mModel.digg_count));
            realHolder.ivDigg.setSelected(mModel.user_digg);
            realHolder.tvDiggCount.setSelected(mModel.user_digg);
            realHolder.tvCommentCountInShare.setText(ViewUtils.getCommentCount(mModel.comment_count));
            realHolder.tvDiggCountInShare.setText(ViewUtils.getDiggCount(mModel.digg_count));
            realHolder.ivDiggInShare.setSelected(mModel.user_digg);
            realHolder.tvDiggCountInShare.setSelected(mModel.user_digg);

            setIndetifyInfo(realHolder);

            // The post body is built by ItemUtils from the content, a fixed label text and the
            // activity label. Clicking the label only marks it as clicked on the model.
            realHolder.tvPostContent.setText(ItemUtils.getFormatContent(realHolder.tvPostContent.getContext(),
                    mModel.content, "分享小视频", mModel.activity_label, getActivityLabelClickListener()));
            // A TouchLinkMovementMehtod is set so the spans inside the formatted content can
            // receive touches.
            realHolder.tvPostContent.setMovementMethod(new TouchLinkMovementMehtod());

            setupDriversCircleEntrance(realHolder);

            setupDivider(realHolder);
        } else {
            // 刷新item局部
            int type = (int) payloads.get(0);
            localRefresh(realHolder, type);
        }

    }

    /**
     * Shows the medal, car-owner text and master badge from motor_identity_info. Each one is shown
     * only when its own string is non-empty. Without identity info, all four views are hidden. The
     * dot is made visible only together with the car-owner text; when that text is empty, the dot
     * keeps its previous visibility.
     */
    private void setIndetifyInfo(ViewHolder realHolder) {
        if (mModel != null && mModel.motor_identity_info != null) {
            //设置勋章
            if (!TextUtils.isEmpty(mModel.motor_identity_info.answerer_medal_url)) {
                com.bytedance.common.utility.UIUtils.setViewVisibility(realHolder.mSdMedal, View.VISIBLE);
                realHolder.mSdMedal.setImageURI(Uri.parse(mModel.motor_identity_info.answerer_medal_url));
            } else {
                com.bytedance.common.utility.UIUtils.setViewVisibility(realHolder.mSdMedal, View.GONE);
            }

            if (!TextUtils.isEmpty(mModel.motor_identity_info.car_identity_desc)) {
                realHolder.mCarOwner.setText(mModel.motor_identity_info.car_identity_desc);
                com.bytedance.common.utility.UIUtils.setViewVisibility(realHolder.mCarOwner, View.VISIBLE);
                com.bytedance.common.utility.UIUtils.setViewVisibility(realHolder.mVUgcDot, View.VISIBLE);
            } else {
                com.bytedance.common.utility.UIUtils.setViewVisibility(realHolder.mCarOwner, View.GONE);
            }
            if (!TextUtils.isEmpty(mModel.motor_identity_info.cheyou_master_identity_desc)) {
                com.bytedance.common.utility.UIUtils.setViewVisibility(realHolder.mCheyouOwner, View.VISIBLE);
            } else {
                com.bytedance.common.utility.UIUtils.setViewVisibility(realHolder.mCheyouOwner, View.GONE);
            }
        } else {
            com.bytedance.common.utility.UIUtils.setViewVisibility(realHolder.mVUgcDot, View.GONE);
            com.bytedance.common.utility.UIUtils.setViewVisibility(realHolder.mCarOwner, View.GONE);
            com.bytedance.common.utility.UIUtils.setViewVisibility(realHolder.mSdMedal, View.GONE);
            com.bytedance.common.utility.UIUtils.setViewVisibility(realHolder.mCheyouOwner, View.GONE);
        }
    }

    /**
     * getHotTime is read as seconds and converted to milliseconds, e.g. "120" becomes 120000. A
     * null or non-numeric value falls into the catch and uses the current time instead. This call
     * also forces the time view visible.
     */
    private void setupTime(ViewHolder realHolder) {
        long time;
        try {
            time = Long.parseLong(mModel.getHotTime()) * 1000;
        } catch (Exception e) {
            time = System.currentTimeMillis();
        }
        String timestr = TimeUtils.getTimeDescription(time);
        UIUtils.setViewVisibility(realHolder.tvCreateTime, View.VISIBLE);
        realHolder.tvCreateTime.setText(timestr);
    }

    /**
     * The topic entrance appears only when discuss_label exists and has a name. Its click goes to
     * the same item listener as the rest of the row.
     */
    private void setupDriversCircleEntrance(ViewHolder realHolder) {
        if (mModel.discuss_label == null || TextUtils.isEmpty(mModel.discuss_label.name)) {
            UIUtils.setViewVisibility(realHolder.tvDriversCircleEntrance, View.GONE);
        } else {
            UIUtils.setViewVisibility(realHolder.tvDriversCircleEntrance, View.VISIBLE);
            realHolder.tvDriversCircleEntrance.setText(mModel.discuss_label.name);
            realHolder.tvDriversCircleEntrance.setOnClickListener(getOnItemClickListener());
        }
    }

    /**
     * Shows at most two comment previews plus an optional more line. A missing model, an empty
     * list or a null first comment hides the whole block, even if a second comment exists.
     */
    private void setupItemComments(ViewHolder holder) {
        if (mModel == null) {
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
            return;
        }
        if (mModel.comment_list == null || mModel.comment_list.size() == 0) {
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
            return;
        }
        CommentBean comment0 = mModel.comment_list.get(0);
        if (comment0 == null) {
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
            return;
        }

        UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.VISIBLE);
        holder.rlItemCommentsContainer.setOnClickListener(getOnItemClickListener());

        //设置显示第一条评论
        UIUtils.setViewVisibility(holder.tvItemComment0, View.VISIBLE);
        // A commenter is flagged as the post author only when the comment's user_id matches the
        // post user's userId. When user_info is missing, no comment is flagged.
        boolean isComment0Author = mModel.user_info != null && isCommentAuthor(comment0.user_id, mModel.user_info.userId);
        holder.tvItemComment0.setText(ViewUtils.getFormattedComments(holder.tvItemComment0.getContext(),
                comment0.user_name, comment0.text, comment0.user_verfied, isComment0Author));
        //判断第二条评论
        if (mModel.comment_list.size() > 1 && mModel.comment_list.get(1) != null) {
            UIUtils.setViewVisibility(holder.tvItemComment1, View.VISIBLE);
            CommentBean comment = mModel.comment_list.get(1);
            boolean isAuthor = mModel.user_info != null && isCommentAuthor(comment.user_id, mModel.user_info.userId);
            holder.tvItemComment1.setText(ViewUtils.getFormattedComments(holder.tvItemComment1.getContext(),
                    comment.user_name, comment.text, comment.user_verfied, isAuthor));
        } else {
            UIUtils.setViewVisibility(holder.tvItemComment1, View.GONE);
        }

        //判断总评论数
        if (mModel.comment_count > 2) {
            String moreComment = String.format(holder.tvCommentMore.getResources().getString(R.string.drivers_comment_more), mModel.comment_count);
            holder.tvCommentMore.setText(moreComment);
            UIUtils.setViewVisibility(holder.tvCommentMore, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(holder.tvCommentMore, View.GONE);
        }
    }

    /**
     * Returns false when either id is empty, so two blank ids never count as a match.
     */
    private boolean isCommentAuthor(String userId, String authorId) {
        return (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(authorId) && userId.equals(authorId));
    }

    /**
     * Handles the partial-update codes sent as payloads. Each branch touches only the bar that the
     * page id made visible, and any other code is ignored.
     */
    private void localRefresh(ViewHolder holder, int type) {
        switch (type) {
            // create time
            case 100:
                if (holder != null && UIUtils.isViewVisible(holder.tvCreateTime)) {
                    setupTime(holder);
                }
                break;
            // comment count
            case 104:
                // Each comment-count payload adds exactly one to the model's comment_count before
                // redrawing. Delivering the same payload twice therefore counts two comments.
                // Redrawing the previews can also reveal the more line once the count passes 2.
                if ("page_car_talk_main".equals(getModel().getPageId())) {
                    if (holder != null) {
                        mModel.comment_count++;
                        holder.tvCommentCountInShare.setText(ViewUtils.getCommentCount(mModel.comment_count));
                        setupItemComments(holder);
                    }
                } else {
                    if (holder != null) {
                        mModel.comment_count++;
                        holder.tvCommentCount.setText(ViewUtils.getCommentCount(mModel.comment_count));
                        setupItemComments(holder);
                    }
                }
                break;

            // digg count
            case 101:
                // The like refresh reads digg_count and user_digg as already updated on the model.
                // It does not change them; it only redraws.
                if ("page_car_talk_main".equals(getModel().getPageId())) {
                    if (holder != null && holder.ivDiggInShare != null && holder.tvDiggCountInShare != null) {
                        holder.tvDiggCountInShare.setText(ViewUtils.getDisplayCountWithThousand(mModel.digg_count));
                        holder.ivDiggInShare.setSelected(mModel.user_digg);
                        holder.tvDiggCountInShare.setSelected(mModel.user_digg);
                        // digg_animation is cleared right after the animation starts, so a later
                        // refresh of the same row does not play it again.
                        if (mModel.digg_animation) {
                            ItemUtils.startDiggAnimation(holder.ivDiggInShare);
                            mModel.digg_animation = false;
                        }
                    }
                } else {
                    if (holder != null && holder.ivDigg != null && holder.tvDiggCount != null) {
                        holder.tvDiggCount.setText(ViewUtils.getDisplayCountWithThousand(mModel.digg_count));
                        holder.ivDigg.setSelected(mModel.user_digg);
                        holder.tvDiggCount.setSelected(mModel.user_digg);
                        if (mModel.digg_animation) {
                            ItemUtils.startDiggAnimation(holder.ivDigg);
                            mModel.digg_animation = false;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A thin line separates two neighbours when both the current and the next blank type are 0.
     * Any other combination shows the thicker block instead.
     */
    private void setupDivider(ViewHolder realHolder) {
        if (getCurBlankType() == 0 && getNextBlankType() == 0) {
            UIUtils.setViewVisibility(realHolder.dividerLine, View.VISIBLE);
            UIUtils.setViewVisibility(realHolder.dividerBlock, View.GONE);
        } else {
            UIUtils.setViewVisibility(realHolder.dividerLine, View.GONE);
            UIUtils.setViewVisibility(realHolder.dividerBlock, View.VISIBLE);
        }
    }

    /**
     * The returned callback only sets activity_label_clicked on the model. It changes no view, so
     * any visual reaction depends on code that reads that flag.
     */
    private TouchableSpan.ITouchableSpanClick getActivityLabelClickListener() {
        return new TouchableSpan.ITouchableSpanClick() {

            @Override
            public void onSpanClick(String str) {
                mModel.activity_label_clicked = true;
            }
        };
    }

    /**
     * Holds every view the item binds, each looked up once when the row is created. Both bottom
     * bars' views are kept, because the page id decides at bind time which bar is visible.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlRoot;
        SimpleDraweeView sdAvatar;
        TextView tvUsername;
        TextView tvCreateTime;
        PostTextView tvPostContent;
        TextView tvCommentCount;
        TextView tvDiggCount;
        ImageView ivDigg;

        SimpleDraweeView sdVideoCover;

        RelativeLayout rlDiggContainer;
        RelativeLayout rlCommentContainer;

        RelativeLayout rlItemCommentsContainer;
        TextView tvItemComment0;
        TextView tvItemComment1;
        TextView tvCommentMore;

        TextView tvDriversCircleEntrance;

        View dividerBlock;
        View dividerLine;
        RelativeLayout rlDriversBottom;
        LinearLayout llBottomWithShare;
        RelativeLayout rlDiggContainerInShare;
        RelativeLayout rlCommentContainerInShare;
        RelativeLayout rlShareInShare;
        TextView tvDiggCountInShare;
        /**
         * Unlike its neighbours, this field is public, so code outside this class can reach the
         * share-bar like icon.
         */
        public ImageView ivDiggInShare;
        TextView tvCommentCountInShare;

        TextView mCarOwner;
        View mVUgcDot;
        SimpleDraweeView mSdMedal;
        View mCheyouOwner;

        public ViewHolder(View itemView) {
            super(itemView);
            rlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            sdAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sd_avatar);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            tvPostContent = (PostTextView) itemView.findViewById(R.id.tv_post_content);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            tvDiggCount = (TextView) itemView.findViewById(R.id.tv_digg_count);
            ivDigg = (ImageView) itemView.findViewById(R.id.img_digg);

            sdVideoCover = (SimpleDraweeView) itemView.findViewById(R.id.sd_post_video_cover);

            rlDiggContainer = (RelativeLayout) itemView.findViewById(R.id.rl_digg);
            rlCommentContainer = (RelativeLayout) itemView.findViewById(R.id.rl_comment);

            rlItemCommentsContainer = (RelativeLayout) itemView.findViewById(R.id.rl_item_comments_container);
            tvItemComment0 = (TextView) itemView.findViewById(R.id.tv_comment_0);
            tvItemComment1 = (TextView) itemView.findViewById(R.id.tv_comment_1);
            tvCommentMore = (TextView) itemView.findViewById(R.id.tv_comment_more);

            tvDriversCircleEntrance = (TextView) itemView.findViewById(R.id.tv_drivers_circle_entrance);

            dividerBlock = itemView.findViewById(R.id.divider_block);
            dividerLine = itemView.findViewById(R.id.divider_line);
            rlDriversBottom = (RelativeLayout) itemView.findViewById(R.id.rl_drivers_bottom);
            llBottomWithShare = (LinearLayout) itemView.findViewById(R.id.ll_drivers_bottom_with_share);
            rlDiggContainerInShare = (RelativeLayout) itemView.findViewById(R.id.rl_digg_with_share);
            rlCommentContainerInShare = (RelativeLayout) itemView.findViewById(R.id.rl_comment_with_share);
            rlShareInShare = (RelativeLayout) itemView.findViewById(R.id.rl_share);
            tvDiggCountInShare = (TextView) itemView.findViewById(R.id.tv_digg_count_with_share);
            ivDiggInShare = (ImageView) itemView.findViewById(R.id.img_digg_with_share);
            tvCommentCountInShare = (TextView) itemView.findViewById(R.id.tv_comment_count_with_share);
            mCarOwner = (TextView) itemView.findViewById(R.id.tv_ugc_series_name);
            mVUgcDot = itemView.findViewById(R.id.v_ugc_dot);
            mSdMedal = (SimpleDraweeView) itemView.findViewById(R.id.sd_medal);
            mCheyouOwner = itemView.findViewById(R.id.sd_cheyou_owner);
        }
    }

    /**
     * Identifies this row type to the adapter so that only holders built from this layout are
     * reused for it.
     */
    @Override
    public int getViewType() {
        return GlobalTypeConstant.FEED_DRIVER_ITEM_VIDEO;
    }
}
