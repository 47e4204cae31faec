/*
 * Renders one text-only post in a RecyclerView list: author avatar and name, identity badges, the
 * post body with an activity label, up to two preview comments, digg and comment counters, and a
 * divider. bindView does a full bind when payloads are empty; otherwise it reads the first payload
 * as an Integer command and passes it to localRefresh, which redraws only the time (100), the digg
 * state (101) or the comment area (104). Two bottom bars exist, and the page id
 * "page_car_talk_main" picks the share bar over the plain one; the full bind and localRefresh both
 * branch on that same check so partial updates land on the visible bar. The model is shared,
 * changing state: localRefresh increments comment_count and clears digg_animation, and a tap on
 * the activity label sets activity_label_clicked.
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
import com.ss.android.globalcard.utils.TimeUtils;
import com.ss.android.globalcard.utils.TouchLinkMovementMehtod;
import com.ss.android.globalcard.utils.TouchableSpan;
import com.ss.android.globalcard.utils.ViewUtils;

import java.util.List;

public class DriversTextItem extends SimpleItem<DriversTextModel> {

    public DriversTextItem(DriversTextModel model, boolean showNegetiveFeedback) {
        super(model, showNegetiveFeedback);
    }

    @Override
    protected int getLayoutId() {
        // The inflated layout must contain every id that ViewHolder looks up, since none of the
        // lookups are null-checked before use in bindView.
        return R.layout.global_card_recycle_item_drivers_text;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void attached(RecyclerView.ViewHolder holder) {
        // Re-runs setupTime when the row comes back on screen, so the relative time text is
        // recomputed against the current clock instead of staying at the value from the last bind.
        super.attached(holder);
        if (holder == null || mModel == null) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) holder;
        // Only rows whose time view is already visible are refreshed; setupTime itself sets it
        // visible, so in practice this means rows that have been bound at least once.
        if (UIUtils.isViewVisible(viewHolder.tvCreateTime)) {
            setupTime(viewHolder);
        }
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        // user_info is required because the full bind reads user_info.avatarUrl and
        // user_info.name; the same guard also blocks payload refreshes for posts without
        // user_info.
        if (viewHolder == null || mModel == null || mModel.user_info == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        if (payloads != null && !payloads.isEmpty()) {
            // Only the first payload is read and it is cast to Integer, so a non-Integer payload
            // throws ClassCastException; commands other than 100, 101 and 104 fall to the empty
            // default case.
            int command = (Integer) payloads.get(0);
            localRefresh(holder, command);
        } else {

            setupTime(holder);

            // Every clickable region gets the same listener from getOnItemClickListener, so
            // distinguishing which region was tapped is left to that listener.
            holder.itemView.setOnClickListener(getOnItemClickListener());
            holder.rlDiggContainer.setOnClickListener(getOnItemClickListener());
            holder.sdAvatar.setOnClickListener(getOnItemClickListener());
            holder.tvUsername.setOnClickListener(getOnItemClickListener());
            holder.tvPostContent.setOnClickListener(getOnItemClickListener());
            holder.rlCommentContainer.setOnClickListener(getOnItemClickListener());
            holder.rlCommentContainerInShare.setOnClickListener(getOnItemClickListener());
            holder.rlShareInShare.setOnClickListener(getOnItemClickListener());
            holder.rlDiggContainerInShare.setOnClickListener(getOnItemClickListener());


            // The plain bar and the share bar are mutually exclusive; localRefresh repeats this
            // page check so its digg and comment updates go to whichever bar is shown here.
            if ("page_car_talk_main".equals(mModel.getPageId())) {
                UIUtils.setViewVisibility(holder.rlDriversBottom, View.GONE);
                UIUtils.setViewVisibility(holder.llBottomWithShare, View.VISIBLE);

            } else {
                UIUtils.setViewVisibility(holder.rlDriversBottom, View.VISIBLE);
                UIUtils.setViewVisibility(holder.llBottomWithShare, View.GONE);
            }

            setupItemComments(holder);
            // Requests the avatar at a 40dp square converted to bitmap pixels by DimenHelper, for
            // both width and height.
            GlobalCardModule.getDisplayCallback().displayImage(holder.sdAvatar
                    , mModel.user_info.avatarUrl
                    , DimenHelper.dp2bitmapSize(40)
                    , DimenHelper.dp2bitmapSize(40));
            holder.tvUsername.setText(mModel.user_info.name);
            holder.tvCommentCount.setText(ViewUtils.getCommentCount(mModel.comment_count));
            holder.tvDiggCount.setText(ViewUtils.getDiggCount(mModel.digg_count));
            holder.ivDigg.setSelected(mModel.user_digg);
            holder.tvDiggCount.setSelected(mModel.user_digg);

            // Both bars get their counts and selected state on every full bind, even the hidden
            // one, so either bar is correct whichever is displayed.
            holder.tvCommentCountInShare.setText(ViewUtils.getCommentCount(mModel.comment_count));
            holder.tvDiggCountInShare.setText(ViewUtils.getDiggCount(mModel.digg_count));
            holder.ivDiggInShare.setSelected(mModel.user_digg);
            holder.tvDiggCountInShare.setSelected(mModel.user_digg);

            //设置内容，文本+活动标签
            holder.tvPostContent.setText(
                    ItemUtils.getFormatContent(holder.tvPostContent.getContext(), mModel.content, "", mModel.activity_label, getActivityLabelClickListener()));
            // Installs a movement method so the span built by getFormatContent for the activity
            // label can react to touches; a TextView does not route taps to spans without one.
            holder.tvPostContent.setMovementMethod(new TouchLinkMovementMehtod());

            setIndetifyInfo(holder);

            setupDriversCircleEntrance(holder);
            setupDivider(holder);
        }
    }

    /**
     * With no motor_identity_info all four badge views are hidden; otherwise each view is toggled
     * by whether its own string is empty.
     */
    private void setIndetifyInfo(ViewHolder holder) {
        if (mModel == null || mModel.motor_identity_info == null) {
            UIUtils.setViewVisibility(holder.mVUgcDot, View.GONE);
            UIUtils.setViewVisibility(holder.mCarOwner, View.GONE);
            UIUtils.setViewVisibility(holder.mSdMedal, View.GONE);
            UIUtils.setViewVisibility(holder.mCheyouOwner, View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(mModel.motor_identity_info.answerer_medal_url)) {
            UIUtils.setViewVisibility(holder.mSdMedal, View.VISIBLE);
            // The medal image is loaded from the URL string only when it is non-empty, which also
            // keeps Uri.parse from receiving null.
            holder.mSdMedal.setImageURI(Uri.parse(mModel.motor_identity_info.answerer_medal_url));
        } else {
            UIUtils.setViewVisibility(holder.mSdMedal, View.GONE);
        }

        if (!TextUtils.isEmpty(mModel.motor_identity_info.car_identity_desc)) {
            holder.mCarOwner.setText(mModel.motor_identity_info.car_identity_desc);
            UIUtils.setViewVisibility(holder.mCarOwner, View.VISIBLE);
            // The separator dot is shown together with the car identity text, as the two appear
            // side by side.
            UIUtils.setViewVisibility(holder.mVUgcDot, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(holder.mCarOwner, View.GONE);
        }

        if (!TextUtils.isEmpty(mModel.motor_identity_info.cheyou_master_identity_desc)) {
            // Only visibility is driven by cheyou_master_identity_desc; the text itself is not
            // placed into this view.
            UIUtils.setViewVisibility(holder.mCheyouOwner, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(holder.mCheyouOwner, View.GONE);
        }
    }

    /**
     * Holds each view found once per inflated row, so rebinding on recycle does no repeated
     * findViewById; the fields split into the plain bottom bar group and the InShare group for the
     * share bar.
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
        public ImageView ivDiggInShare;
        TextView tvCommentCountInShare;

        /**
         * Identity badge views, shown or hidden together by setIndetifyInfo.
         */
        TextView mCarOwner;
        View mVUgcDot;
        SimpleDraweeView mSdMedal;
        View mCheyouOwner;

        public ViewHolder(View itemView) {
            super(itemView);
            rlRoot = itemView.findViewById(R.id.rl_root);
            sdAvatar = itemView.findViewById(R.id.sd_avatar);
            tvUsername = itemView.findViewById(R.id.tv_user_name);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            tvPostContent = itemView.findViewById(R.id.tv_post_content);

            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            tvDiggCount = itemView.findViewById(R.id.tv_digg_count);
            ivDigg = itemView.findViewById(R.id.img_digg);
            rlDiggContainer = itemView.findViewById(R.id.rl_digg);
            rlCommentContainer = itemView.findViewById(R.id.rl_comment);
            rlItemCommentsContainer = itemView.findViewById(R.id.rl_item_comments_container);
            tvItemComment0 = itemView.findViewById(R.id.tv_comment_0);
            tvItemComment1 = itemView.findViewById(R.id.tv_comment_1);
            tvCommentMore = itemView.findViewById(R.id.tv_comment_more);
            tvDriversCircleEntrance = itemView.findViewById(R.id.tv_drivers_circle_entrance);
            dividerBlock = itemView.findViewById(R.id.divider_block);
            dividerLine = itemView.findViewById(R.id.divider_line);
            rlDriversBottom = itemView.findViewById(R.id.rl_drivers_bottom);

            llBottomWithShare = itemView.findViewById(R.id.ll_drivers_bottom_with_share);
            rlDiggContainerInShare = itemView.findViewById(R.id.rl_digg_with_share);
            rlCommentContainerInShare = itemView.findViewById(R.id.rl_comment_with_share);
            rlShareInShare = itemView.findViewById(R.id.rl_share);
            tvDiggCountInShare = itemView.findViewById(R.id.tv_digg_count_with_share);
            ivDiggInShare = itemView.findViewById(R.id.img_digg_with_share);
            tvCommentCountInShare = itemView.findViewById(R.id.tv_comment_count_with_share);
            mCarOwner = itemView.findViewById(R.id.tv_ugc_series_name);
            mVUgcDot = itemView.findViewById(R.id.v_ugc_dot);
            mSdMedal = itemView.findViewById(R.id.sd_medal);
            mCheyouOwner = itemView.findViewById(R.id.sd_cheyou_owner);
        }
    }

    private void setupDriversCircleEntrance(ViewHolder holder) {
        // The entrance is shown only when discuss_label exists and has a non-empty name, and it
        // then uses the shared item click listener.
        if (mModel.discuss_label != null && !TextUtils.isEmpty(mModel.discuss_label.name)) {
            UIUtils.setViewVisibility(holder.tvDriversCircleEntrance, View.VISIBLE);
            holder.tvDriversCircleEntrance.setText(mModel.discuss_label.name);
            holder.tvDriversCircleEntrance.setOnClickListener(getOnItemClickListener());
        } else {
            UIUtils.setViewVisibility(holder.tvDriversCircleEntrance, View.GONE);
        }
    }

    private void setupTime(ViewHolder holder) {
        long publishTimeValue;
        try {
            // getHotTime is seconds as a string and is scaled to milliseconds, e.g. "1500000000"
            // becomes 1500000000000; a null or non-numeric value throws NumberFormatException, and
            // the catch falls back to the current time.
            publishTimeValue = Long.parseLong(mModel.getHotTime()) * 1000;
        } catch (Exception e) {
            publishTimeValue = System.currentTimeMillis();
        }
        String publishTime = TimeUtils.getTimeDescription(publishTimeValue);
        // The time view is forced visible here, which is what later lets attached and command 100
        // pass their visibility checks.
        UIUtils.setViewVisibility(holder.tvCreateTime, View.VISIBLE);
        holder.tvCreateTime.setText(publishTime);
    }


    /**
     * Renders the inline comment preview from comment_list and the "view all" line from
     * comment_count; the container is hidden when there is no model, no list, an empty list or a
     * null first entry.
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
        //显示具体的第一条评论
        CommentBean firstComment = mModel.comment_list.get(0);
        // A null first entry hides the whole preview even if a second comment exists.
        if (firstComment == null) {
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
            return;

        }
        UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.VISIBLE);
        holder.rlItemCommentsContainer.setOnClickListener(getOnItemClickListener());
        UIUtils.setViewVisibility(holder.tvItemComment0, View.VISIBLE);
        // The author flag is false when user_info is missing, so the comment is then formatted as
        // an ordinary one.
        boolean isComment0Author = mModel.user_info != null && isCommentAuthor(firstComment.user_id, mModel.user_info.userId);
        holder.tvItemComment0.setText(ViewUtils.getFormattedComments(holder.tvItemComment0.getContext(),
                firstComment.user_name, firstComment.text, firstComment.user_verfied, isComment0Author));
        // The second line is shown only when the list has at least two entries and the second is
        // not null; entries past index 1 are never shown.
        if (mModel.comment_list.size() > 1 && mModel.comment_list.get(1) != null) {
            UIUtils.setViewVisibility(holder.tvItemComment1, View.VISIBLE);
            CommentBean secondComment = mModel.comment_list.get(1);
            boolean isComment1Author = mModel.user_info != null && isCommentAuthor(secondComment.user_id, mModel.user_info.userId);
            holder.tvItemComment1.setText(ViewUtils.getFormattedComments(holder.tvItemComment1.getContext(),
                    secondComment.user_name, secondComment.text, secondComment.user_verfied, isComment1Author));

        } else {
            UIUtils.setViewVisibility(holder.tvItemComment1, View.GONE);
        }

        //评论多于2条时展示查看全部
        if (mModel.comment_count > 2) {
            // The threshold uses the total comment_count, not the list size; with two previewed
            // comments and a count of 5 the "more" line is shown with 5 inserted into the string
            // resource.
            String commentDesc = String.format(holder.tvCommentMore.getResources().getString(R.string.drivers_comment_more), mModel.comment_count);
            holder.tvCommentMore.setText(commentDesc);
            UIUtils.setViewVisibility(holder.tvCommentMore, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(holder.tvCommentMore, View.GONE);
        }
    }


    /**
     * Applies one partial-update command: 100 redraws the time, 101 redraws digg state, 104
     * records one new comment; the bar to update is chosen by the same page id check as bindView.
     */
    private void localRefresh(ViewHolder holder, int command) {
        switch (command) {
            case 100:
                // Skipped for rows whose time view is hidden, matching the check in attached.
                if (holder == null || !UIUtils.isViewVisible(holder.tvCreateTime)) {
                    return;
                }
                setupTime(holder);
                break;
            case 101: {
                if ("page_car_talk_main".equals(getModel().getPageId())) {
                    if (holder != null && holder.ivDiggInShare != null && holder.tvDiggCountInShare != null) {
                        // Digg counts use getDisplayCountWithThousand here while the full bind
                        // uses getDiggCount, so the text format can change after a digg update.
                        holder.tvDiggCountInShare.setText(ViewUtils.getDisplayCountWithThousand(mModel.digg_count));
                        holder.ivDiggInShare.setSelected(mModel.user_digg);
                        holder.tvDiggCountInShare.setSelected(mModel.user_digg);
                        // digg_animation is a one-shot flag on the model: it is cleared right
                        // after the animation starts, so a later rebind or repeated command does
                        // not replay it.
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
            }
            break;
            case 104: {
                if ("page_car_talk_main".equals(getModel().getPageId())) {
                    if (holder != null) {
                        // The model count is increased locally before redrawing, so each 104
                        // payload adds exactly one; sending it twice for one comment counts it
                        // twice. The preview is redrawn from comment_list as it stands in the
                        // model.
                        mModel.comment_count += 1;
                        holder.tvCommentCountInShare.setText(ViewUtils.getCommentCount(mModel.comment_count));
                        setupItemComments(holder);
                    }
                } else {
                    if (holder != null) {
                        mModel.comment_count += 1;
                        holder.tvCommentCount.setText(ViewUtils.getCommentCount(mModel.comment_count));
                        setupItemComments(holder);
                    }
                }


            }
            break;
            default:
        }
    }


    private boolean isCommentAuthor(String commentUserId, String FeedUserId) {
        // True only when both ids are non-empty and equal; a null or empty id on either side
        // yields false.
        return !TextUtils.isEmpty(commentUserId) && !TextUtils.isEmpty(FeedUserId) && commentUserId.equals(FeedUserId);
    }

    private void setupDivider(ViewHolder holder) {
        // A thin line is used only when both this item and the next have blank type 0; any other
        // pair gets the thicker block divider.
        if ((getCurBlankType() == 0 &&
                getNextBlankType() == 0)) {
            UIUtils.setViewVisibility(holder.dividerLine, View.VISIBLE);
            UIUtils.setViewVisibility(holder.dividerBlock, View.GONE);
        } else {
            UIUtils.setViewVisibility(holder.dividerLine, View.GONE);
            UIUtils.setViewVisibility(holder.dividerBlock, View.VISIBLE);
        }
    }

    private TouchableSpan.ITouchableSpanClick getActivityLabelClickListener() {
        // A new listener is made on each bind; it ignores linkUrl and only marks the model so the
        // tap on the activity label is remembered.
        return new TouchableSpan.ITouchableSpanClick() {
            @Override
            public void onSpanClick(String linkUrl) {
                mModel.activity_label_clicked = true;
            }
        };
    }

    @Override
    public int getViewType() {
        // The adapter uses this constant to match rows to this item's layout and holder, so it
        // must stay distinct from other item types.
        return GlobalTypeConstant.FEED_DRIVER_ITEM_TEXT;
    }
}
