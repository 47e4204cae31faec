/*
 * Renders a picture post card in a feed: author avatar, name, time, identity badges, text, picture
 * grid, up to two preview comments, a discussion entrance and one of two bottom bars. A full bind
 * fills every view from the model, while a bind with payloads only redraws the part named by the
 * integer code in the first payload. The model is shared state: the digg count, liked state,
 * animation flag, comment count, tapped picture index and label flag are read or written here.
 * Every tap goes to the one item click listener, which must tell taps apart by the clicked view.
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
import com.ss.android.globalcard.bean.ThreadCellImageBean;
import com.ss.android.globalcard.bean.ThreadCellLocalImageBean;
import com.ss.android.globalcard.bean.ThreadCellLocalImageHolderBean;
import com.ss.android.globalcard.simplemodel.DriversPicModel;
import com.ss.android.globalcard.ui.view.PostPicGridLayout;
import com.ss.android.globalcard.ui.view.PostTextView;
import com.ss.android.globalcard.utils.ItemUtils;
import com.ss.android.globalcard.utils.TimeUtils;
import com.ss.android.globalcard.utils.TouchLinkMovementMehtod;
import com.ss.android.globalcard.utils.TouchableSpan;
import com.ss.android.globalcard.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DriversPicItem extends SimpleItem<DriversPicModel> {
    PostPicGridLayout.ItemClickListener picItemClickListener;

    public DriversPicItem(DriversPicModel model, boolean shell) {
        super(model, shell);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_recycle_item_drivers_pic;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Reattaching a card recomputes its relative time from the current clock. This only happens
     * once the time view has been made visible, which a full bind always does.
     */
    @Override
    public void attached(RecyclerView.ViewHolder holder) {
        super.attached(holder);
        if (holder == null || mModel == null) {
            return;
        }
        ViewHolder tempHolder = (ViewHolder) holder;
        if (UIUtils.isViewVisible(tempHolder.tvCreateTime)) {
            setupTime(tempHolder);
        }
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        // A model without user_info is not rendered at all, since the full bind reads it for the
        // avatar and the name.
        if (viewHolder == null || mModel == null || mModel.user_info == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        // This is a partial update. The first payload must be an Integer code, or the cast fails,
        // and any further payload entries are ignored.
        if (payloads != null && !payloads.isEmpty()) {
            int index = (int) payloads.get(0);
            localRefresh(holder, index);
        } else {
            setupTime(holder);

            // Every tappable area gets the same item listener. The digg and comment views are
            // wired in both bottom bars because which bar shows is decided just below.
            holder.rlDiggContainer.setOnClickListener(getOnItemClickListener());
            holder.itemView.setOnClickListener(getOnItemClickListener());
            holder.tvPostContent.setOnClickListener(getOnItemClickListener());
            holder.sdAvatar.setOnClickListener(getOnItemClickListener());
            holder.tvUsername.setOnClickListener(getOnItemClickListener());
            holder.rlCommentContainer.setOnClickListener(getOnItemClickListener());
            holder.glPictures.setOnClickListener(getOnItemClickListener());
            holder.rlCommentContainerInShare.setOnClickListener(getOnItemClickListener());
            holder.rlShareInShare.setOnClickListener(getOnItemClickListener());
            holder.rlDiggContainerInShare.setOnClickListener(getOnItemClickListener());
            // Only the page id page_car_talk_main gets the bottom bar that includes share; every
            // other page id, including null, gets the bar without it.
            if ("page_car_talk_main".equals(mModel.getPageId())) {
                UIUtils.setViewVisibility(holder.rlDriversBottom, View.GONE);
                UIUtils.setViewVisibility(holder.llBottomWithShare, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(holder.rlDriversBottom, View.VISIBLE);
                UIUtils.setViewVisibility(holder.llBottomWithShare, View.GONE);
            }
            setupItemComments(holder);
            // The avatar is loaded through the module's display callback with a 40 dp bitmap size
            // in each dimension.
            GlobalCardModule.getDisplayCallback().displayImage(holder.sdAvatar, mModel.user_info.avatarUrl, DimenHelper.dp2bitmapSize(40f), DimenHelper.dp2bitmapSize(40f));
            holder.tvUsername.setText(mModel.user_info.name);
            holder.tvCommentCount.setText(ViewUtils.getCommentCount(mModel.comment_count));
            holder.tvDiggCount.setText(ViewUtils.getDiggCount(mModel.digg_count));
            // The liked state is set as the selected flag on both the icon and the count, so the
            // two always switch together.
            holder.ivDigg.setSelected(mModel.user_digg);
            holder.tvDiggCount.setSelected(mModel.user_digg);

            holder.tvCommentCountInShare.setText(ViewUtils.getCommentCount(mModel.comment_count));
            holder.tvDiggCountInShare.setText(ViewUtils.getDiggCount(mModel.digg_count));
            holder.ivDiggInShare.setSelected(mModel.user_digg);
            holder.tvDiggCountInShare.setSelected(mModel.user_digg);
            // The post text is built with the activity label as a touchable span. The custom
            // movement method set next is what lets taps on that span be delivered.
            holder.tvPostContent.setText(ItemUtils.getFormatContent(holder.tvPostContent.getContext(),
                    mModel.content, "分享图片", mModel.activity_label, getActivityLabelClickListener()));
            holder.tvPostContent.setMovementMethod(new TouchLinkMovementMehtod());
            holder.glPictures.setImageModelData(mModel.image_list);
            // A new grid listener is created on each full bind and captures this holder, so a
            // picture tap acts on the card currently shown in this holder.
            holder.glPictures.setOnItemClickListener(getPicItemClickListener(holder));
            setIndetifyInfo(holder);
            setupDriversCircleEntrance(holder);
            setupDivider(holder);
        }
    }

    /**
     * Each badge is shown only when its field is non-empty. With no identity info, all four badge
     * views are hidden. The dot is turned on together with the car identity text.
     */
    private void setIndetifyInfo(ViewHolder h) {
        if (mModel == null || mModel.motor_identity_info == null) {
            UIUtils.setViewVisibility(h.mVUgcDot, View.GONE);
            UIUtils.setViewVisibility(h.mCarOwner, View.GONE);
            UIUtils.setViewVisibility(h.mSdMedal, View.GONE);
            UIUtils.setViewVisibility(h.mCheyouOwner, View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(mModel.motor_identity_info.answerer_medal_url)) {
            UIUtils.setViewVisibility(h.mSdMedal, View.VISIBLE);
            h.mSdMedal.setImageURI(Uri.parse(mModel.motor_identity_info.answerer_medal_url));
        } else {
            UIUtils.setViewVisibility(h.mSdMedal, View.GONE);
        }
        if (!TextUtils.isEmpty(mModel.motor_identity_info.car_identity_desc)) {
            h.mCarOwner.setText(mModel.motor_identity_info.car_identity_desc);
            UIUtils.setViewVisibility(h.mCarOwner, View.VISIBLE);
            UIUtils.setViewVisibility(h.mVUgcDot, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(h.mCarOwner, View.GONE);
        }
        if (!TextUtils.isEmpty(mModel.motor_identity_info.cheyou_master_identity_desc)) {
            UIUtils.setViewVisibility(h.mCheyouOwner, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(h.mCheyouOwner, View.GONE);
        }
    }

    /**
     * The hot time is taken as seconds and scaled to milliseconds, so "1200" becomes 1200000. A
     * null, empty or non-numeric value fails to parse, and the card then reads as created at the
     * current moment.
     */
    private void setupTime(ViewHolder holder) {
        long createTime;
        try {
            createTime = Long.parseLong(mModel.getHotTime()) * 1000;
        } catch (Exception e) {
            createTime = System.currentTimeMillis();
        }
        String timeStr = TimeUtils.getTimeDescription(createTime);
        // Making the view visible here is what later lets attached and the time payload refresh
        // it.
        UIUtils.setViewVisibility(holder.tvCreateTime, View.VISIBLE);
        holder.tvCreateTime.setText(timeStr);
    }

    /**
     * Shows the first comment when the list is non-empty and its first entry is non-null. It shows
     * a second one only if that entry exists and is non-null, and a more-comments line when the
     * total count exceeds two. Otherwise the whole comment block is hidden.
     */
    private void setupItemComments(ViewHolder holder) {
        if (mModel == null) {
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
            return;
        }
        if (mModel.comment_list == null || mModel.comment_list.size() == 0) {
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
        } else {
            CommentBean model0 = mModel.comment_list.get(0);
            if (model0 == null) {
                UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
                return;
            }
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.VISIBLE);
            holder.rlItemCommentsContainer.setOnClickListener(getOnItemClickListener());
            UIUtils.setViewVisibility(holder.tvItemComment0, View.VISIBLE);
            // Marks a comment written by the post's own author. The flag stays false when
            // user_info is missing or either id is empty.
            boolean isComment0Author = mModel.user_info != null && isCommentAuthor(model0.user_id, mModel.user_info.userId);
            holder.tvItemComment0.setText(ViewUtils.getFormattedComments(holder.tvItemComment0.getContext(),
                    model0.user_name, model0.text, model0.user_verfied, isComment0Author));
            if (mModel.comment_list.size() > 1 && mModel.comment_list.get(1) != null) {
                UIUtils.setViewVisibility(holder.tvItemComment1, View.VISIBLE);
                CommentBean model1 = mModel.comment_list.get(1);
                boolean isComment1Author = mModel.user_info != null && isCommentAuthor(model1.user_id, mModel.user_info.userId);
                holder.tvItemComment1.setText(ViewUtils.getFormattedComments(holder.tvItemComment1.getContext(),
                        model1.user_name, model1.text, model1.user_verfied, isComment1Author));
            } else {
                UIUtils.setViewVisibility(holder.tvItemComment1, View.GONE);
            }
            // The more line depends on comment_count, not on the list size. For example, with a
            // count of 5 and a list of 2 entries, it shows the format string filled with 5.
            if (mModel.comment_count > 2) {
                String commentMore = String.format(holder.tvCommentMore.getResources().getString(R.string.drivers_comment_more), mModel.comment_count);
                holder.tvCommentMore.setText(commentMore);
                UIUtils.setViewVisibility(holder.tvCommentMore, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(holder.tvCommentMore, View.GONE);
            }
        }
    }

    /**
     * Null or empty ids never match, so two missing ids are not treated as the same user.
     */
    private boolean isCommentAuthor(String commentUserId, String currentUserId) {
        return !TextUtils.isEmpty(commentUserId) && !TextUtils.isEmpty(currentUserId)
                && commentUserId.equals(currentUserId);
    }

    /**
     * The entrance appears only when discuss_label has a non-empty name, and its clicks go to the
     * shared item listener.
     */
    private void setupDriversCircleEntrance(ViewHolder h) {
        if (mModel.discuss_label == null || TextUtils.isEmpty(mModel.discuss_label.name)) {
            UIUtils.setViewVisibility(h.tvDriversCircleEntrance, View.GONE);
            return;
        }
        UIUtils.setViewVisibility(h.tvDriversCircleEntrance, View.VISIBLE);
        h.tvDriversCircleEntrance.setText(mModel.discuss_label.name);
        h.tvDriversCircleEntrance.setOnClickListener(getOnItemClickListener());
    }

    /**
     * Handles a single partial update code and redraws only the views that code concerns. Any code
     * other than 100, 101 and 104 does nothing.
     */
    private void localRefresh(ViewHolder holder, int index) {
        switch (index) {
            // refresh time
            case 100:
                if (holder != null) {
                    if (UIUtils.isViewVisible(holder.tvCreateTime)) {
                        setupTime(holder);
                    }
                }
                break;
            // refresh digg state
            case 101:
                // Picks the same bottom bar the full bind made visible, so the redraw lands on the
                // views actually on screen.
                if ("page_car_talk_main".equals(getModel().getPageId())) {
                    if (holder != null && holder.ivDiggInShare != null && holder.tvDiggCountInShare != null) {
                        // Here the count goes through the thousands display helper rather than the
                        // helper used in a full bind.
                        holder.tvDiggCountInShare.setText(ViewUtils.getDisplayCountWithThousand(mModel.digg_count));
                        holder.ivDiggInShare.setSelected(mModel.user_digg);
                        holder.tvDiggCountInShare.setSelected(mModel.user_digg);
                        // The animation flag is consumed once. It is cleared after the animation
                        // starts, so a later refresh of the same model does not replay it.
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
            // new comment added
            case 104:
                // The comment redraw targets the count view of whichever bottom bar this page
                // shows.
                if ("page_car_talk_main".equals(getModel().getPageId())) {
                    if (holder != null) {
                        // The model's comment count goes up by one for each 104 payload, so
                        // sending the code twice counts one comment twice. The preview block is
                        // then rebuilt from comment_list and the new count.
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
            default:
                break;
        }
    }

    private void setupDivider(ViewHolder h) {
        // A thin line separates this card from the next only when both the current and the next
        // blank types are 0. Any other combination shows the block divider instead.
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
        return GlobalTypeConstant.FEED_DRIVER_ITEM_IMG;
    }

    /**
     * Stores the tapped picture index on the model before firing the grid's own click. The shared
     * item listener can then read pic_click_pos to know which picture was tapped.
     */
    private PostPicGridLayout.ItemClickListener getPicItemClickListener(final ViewHolder holder) {
        return new PostPicGridLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mModel.pic_click_pos = position;
                holder.glPictures.performClick();
            }
        };
    }

    /**
     * Tapping the activity label only sets a flag on the model; the url passed in is not used
     * here.
     */
    private TouchableSpan.ITouchableSpanClick getActivityLabelClickListener() {
        return new TouchableSpan.ITouchableSpanClick() {
            @Override
            public void onSpanClick(String url) {
                mModel.activity_label_clicked = true;
            }
        };
    }

    /**
     * Looks up every view by id once, when the holder is created. Both bottom bars and all
     * identity badge views are kept so that each bind can switch between them without searching
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlRoot;
        LinearLayout llRootContainer;
        SimpleDraweeView sdAvatar;
        TextView tvUsername;
        TextView tvCreateTime;
        PostTextView tvPostContent;
        TextView tvCommentCount;
        TextView tvDiggCount;
        ImageView ivDigg;
        PostPicGridLayout glPictures;
        RelativeLayout rlDiggContainer;
        RelativeLayout rlCommentContainer;

        //comments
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

        TextView mCarOwner;
        View mVUgcDot;
        SimpleDraweeView mSdMedal;
        View mCheyouOwner;

        public ViewHolder(View itemView) {
            super(itemView);
            rlRoot = itemView.findViewById(R.id.rl_root);
            llRootContainer = itemView.findViewById(R.id.ll_content_root);
            sdAvatar = itemView.findViewById(R.id.sd_avatar);
            tvUsername = itemView.findViewById(R.id.tv_user_name);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            tvPostContent = itemView.findViewById(R.id.tv_post_content);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            tvDiggCount = itemView.findViewById(R.id.tv_digg_count);
            ivDigg = itemView.findViewById(R.id.img_digg);
            glPictures = itemView.findViewById(R.id.gl_post_pic);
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

    /**
     * Pairs each small image with the large image at the same index into holder beans. If either
     * list is null or their lengths differ, the result is empty rather than partly filled: 3 small
     * and 3 large give 3 beans, while 3 small and 2 large give none.
     */
    private List<ThreadCellLocalImageHolderBean> convert() {
        List<ThreadCellLocalImageHolderBean> result = new ArrayList<>();
        if (mModel == null || mModel.image_list == null || mModel.large_image_list == null) {
            return result;
        }
        List<ThreadCellImageBean> s_list = mModel.image_list;
        List<ThreadCellImageBean> l_list = mModel.large_image_list;
        if (s_list == null || l_list == null || s_list.size() != l_list.size()) {
            return result;
        }
        int size = s_list.size();
        for (int i = 0; i < size; i++) {
            ThreadCellLocalImageHolderBean imageHolderBean = new ThreadCellLocalImageHolderBean();
            ThreadCellImageBean s_bean = s_list.get(i);
            // The image type is taken from the small-image bean only; the large bean's type is not
            // read.
            imageHolderBean.type = s_bean.type;
            imageHolderBean.small_image = new ThreadCellLocalImageBean(s_bean.url, s_bean.width, s_bean.height);
            ThreadCellImageBean l_bean = l_list.get(i);
            imageHolderBean.large_image = new ThreadCellLocalImageBean(l_bean.url, l_bean.width, l_bean.height);
            result.add(imageHolderBean);
        }
        return result;
    }
}
