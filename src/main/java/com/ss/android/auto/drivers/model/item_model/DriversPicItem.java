/*
 * Binds a picture post's model into a reused list row. A full bind fills the author, the time, the
 * counters, the post text, the picture grid and up to two preview comments. A bind with an integer
 * payload only refreshes the time (100) or adds one to the comment count (101). Most tappable
 * views get the same item click listener from SimpleItem. A picture tap stores its index in the
 * model and then fires a click on the grid, so that shared listener can read the index. attached()
 * formats the publish time again each time the row is attached.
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
import com.ss.android.auto.drivers.model.DriversPicModel;
import com.ss.android.auto.drivers.utils.DateTimeFormat;
import com.ss.android.auto.drivers.utils.TextViewUtils;
import com.ss.android.globalcard.utils.TouchLinkMovementMehtod;
import com.ss.android.globalcard.utils.TouchableSpan;
import com.ss.android.auto.drivers.view.post.PostPicGridLayout;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.fresco.FrescoUtils;
import com.ss.android.proxy.event.EventClick;

import java.util.List;

/**
 * @file DriversPicItem
 * @brief 车友汇列表图文贴子Item。
 */
public class DriversPicItem extends SimpleItem<DriversPicModel> {

    PostPicGridLayout.ItemClickListener picItemClickListener;

    public DriversPicItem(DriversPicModel model, boolean showShell) {
        super(model, showShell);
    }

    /**
     * The inflated layout must contain every id that ViewHolder looks up, plus iv_owner_more,
     * which bindView fetches directly from itemView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.item_drivers_pic;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Runs each time the row is attached and replaces the time text with a freshly formatted one,
     * but only while that view is visible.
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
            // create_time is multiplied by 1000 before formatting, so a value of 1500 is passed as
            // 1,500,000. The long literal makes the multiplication use long arithmetic.
            String publishedTime = format.format(mModel.create_time * 1000L);
            holder.tvCreateTime.setText(publishedTime);
        }

    }

    /**
     * A full bind applies only BG_POST_SUCCESS, an opaque white ARGB value.
     */
    private static final int BG_POST_SUCCESS = 0xffffffff;
    private static final int BG_POST_PROGRESS = 0xffffefe5;
    private static final int BG_POST_FAIL = 0xfff4f5f6;

    /**
     * When there is no holder, no model or no author, the method returns early and the reused
     * holder keeps whatever it showed before.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (holder == null || mModel == null || mModel.author == null) {
            return;
        }

        // Partial update: only the first payload is read, and it must be an Integer or the cast
        // throws ClassCastException. localRefresh handles codes 100 and 101.
        if (payloads != null && !payloads.isEmpty()) {
            int paramIndex = (int) payloads.get(0);
            localRefresh(holder, paramIndex);
        } else {
            // A full bind resets the time visibility, the background and the grid's local flag,
            // because RecyclerView reuses holders that may still carry another row's state.
            holder.tvCreateTime.setVisibility(View.VISIBLE);
            holder.rlRoot.setBackgroundColor(BG_POST_SUCCESS);
            DateTimeFormat format = DateTimeFormat.getInstance(DriversApplication.getAppContext());
            String publishedTime = format.format(mModel.create_time * 1000L);
            holder.tvCreateTime.setText(publishedTime);
            holder.glPictures.setLocal(false);
            // The same listener from getOnItemClickListener() is attached to each of these views,
            // so any per-view behaviour depends on the View passed to it.
            holder.rlDiggContainer.setOnClickListener(getOnItemClickListener());
            holder.itemView.setOnClickListener(getOnItemClickListener());
            holder.tvPostContent.setOnClickListener(getOnItemClickListener());
            holder.sdAvatar.setOnClickListener(getOnItemClickListener());
            holder.tvUsername.setOnClickListener(getOnItemClickListener());
            holder.rlCommentContainer.setOnClickListener(getOnItemClickListener());


            // The preview-comment block is hidden when mModel.isLocal is true.
            setupItemComments(holder, mModel.isLocal);


            // The avatar is requested at a 40dp bitmap size in both dimensions.
            FrescoUtils.displayImage(holder.sdAvatar, mModel.author.avatar_url, DimenHelper.dp2bitmapSize(40f), DimenHelper.dp2bitmapSize(40f));

            holder.tvUsername.setText(mModel.author.user_name);

            holder.tvReadCount.setText(TextViewUtils.getReadCount(mModel.read_count));
            holder.tvCommentCount.setText(TextViewUtils.getCommentCount(mModel.comment_count));
            holder.tvDiggCount.setText(TextViewUtils.getDiggCount(mModel.digg_count));

            // Only a user_digg of exactly 1 puts the icon and its counter into the selected state.
            // Any other value clears the selection.
            holder.ivDigg.setSelected(mModel.user_digg == 1);
            holder.tvDiggCount.setSelected(mModel.user_digg == 1);

            // Picture posts pass a fixed Chinese label here, where text posts pass an empty
            // string. Taps on the activity label span are reported through
            // getActivityLabelClickListener.
            holder.tvPostContent.setText(TextViewUtils.getFormatContent(holder.tvPostContent.getContext(),
                    mModel.content,
                    mModel.activity_label,
                    "分享图片",
                    getActivityLabelClickListener()));
            // Without a link movement method, clickable spans inside the formatted content would
            // not receive touches.
            holder.tvPostContent.setMovementMethod(new TouchLinkMovementMehtod());
            holder.glPictures.setImageModelData(mModel.image_url_list);
            // The grid gets two listeners: the per-picture one records the index and then calls
            // performClick, which runs the shared item listener set on the next line.
            holder.glPictures.setOnItemClickListener(getOnPicClickListener(holder));
            holder.glPictures.setOnClickListener(getOnItemClickListener());
            holder.rlShare.setOnClickListener(getOnItemClickListener());
            // iv_owner_more is looked up again on every full bind instead of being cached in
            // ViewHolder. It is shown only when isDriversOwner is true.
            holder.itemView.findViewById(R.id.iv_owner_more).setOnClickListener(getOnItemClickListener());
            UIUtils.setViewVisibility(holder.itemView.findViewById(R.id.iv_owner_more), mModel.isDriversOwner ? View.VISIBLE : View.GONE);

            // The bottom divider is hidden only for the row that isLast() reports as the final
            // one.
            UIUtils.setViewVisibility(holder.bottomDivider, isLast() ? View.GONE: View.VISIBLE);
        }
    }

    /**
     * Shows the first two entries of comment_list and a "more" line driven by comment_count. The
     * two values are independent: with a count of 3 and one listed comment, one preview and the
     * "more" line both show. The whole block is hidden for local posts, a null or empty list, or a
     * null first entry.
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
        // Taps anywhere on the preview block go to the same shared item listener.
        holder.rlItemCommentsContainer.setOnClickListener(getOnItemClickListener());

        UIUtils.setViewVisibility(holder.tvItemComment0, View.VISIBLE);
        // isCommentAuthor0 is false when the post has no author, so the formatter never marks a
        // commenter as the author in that case.
        boolean isCommentAuthor0 = mModel.author != null && isCommentAuthor(comment0.comment_user_id, mModel.author.user_id);
        holder.tvItemComment0.setText(TextViewUtils.getFormattedComments(
                DriversApplication.getAppContext(),
                comment0.screen_name,
                comment0.text,
                comment0.is_auth_v,
                isCommentAuthor0));

        // A missing or null second entry hides the second line. Otherwise a reused holder could
        // keep another post's comment text.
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

        // The threshold matches the two preview slots. A count of 2 shows no extra line, while a
        // count of 5 formats drivers_comment_more with 5.
        if (mModel.comment_count > 2) {
            String moreComment = String.format(holder.tvCommentMore.getResources().getString(R.string.drivers_comment_more), mModel.comment_count);
            holder.tvCommentMore.setText(moreComment);
            UIUtils.setViewVisibility(holder.tvCommentMore, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(holder.tvCommentMore, View.GONE);
        }

    }

    /**
     * Returns true only for equal positive ids. Zero or negative ids count as unknown, so two zero
     * ids do not match.
     */
    private boolean isCommentAuthor(long commenterId, long questionerId) {
        if (commenterId <= 0 || questionerId <= 0) {
            return false;
        }

        return commenterId == questionerId;
    }



    /**
     * The listener captures this holder and reads mModel only when tapped, so it uses the model
     * bound at tap time.
     */
    private PostPicGridLayout.ItemClickListener getOnPicClickListener(ViewHolder holder) {
        PostPicGridLayout.ItemClickListener listener = new PostPicGridLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The index must be written before performClick, because the grid's item click
                // listener runs inside that call and can then read pic_click_pos.
                mModel.pic_click_pos = position;
                holder.glPictures.performClick();
            }
        };

        return listener;

    }

    /**
     * Builds an EventClick with fixed page, object and demand ids plus the model's series id and
     * name, then reports it. Nothing is sent when mModel is null.
     */
    private void eventV3ClickPic() {
        if (mModel != null) {
            new EventClick()
                    .page_id("page_car_talk_main")
                    .obj_id("car_talk_main_pic_zoom")
                    .car_series_id(mModel.log_series_id)
                    .car_series_name(mModel.log_series_name)
                    .demand_id("100463")
                    .report();
        }

    }

    /**
     * The tapped span's url is ignored. The tap only sets activity_label_clicked on the current
     * model for other code to read.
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


    /**
     * Payload codes: 100 reformats the time if it is visible, 101 records one new comment, and any
     * other value does nothing.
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
                    // The model's count is incremented in place, so each 101 payload adds exactly
                    // one. setupItemComments then re-evaluates the "more" line: a count going from
                    // 2 to 3 makes it appear.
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
     * The view type keeps the adapter from giving this item a holder of another kind, which the
     * cast in bindView relies on.
     */
    @Override
    public int getViewType() {
        return GlobalTypeConstant.PLUGIN_DRIVER_ITEM_PICTURE;
    }

    /**
     * Looks up every child view once per holder, so binds reuse these references instead of
     * searching the tree. The picture grid is the extra field that the text row lacks.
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
        PostPicGridLayout glPictures;
        LinearLayout llContainer;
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
            glPictures = itemView.findViewById(R.id.gl_post_pic);
            llContainer = itemView.findViewById(R.id.ll_container);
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
