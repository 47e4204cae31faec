/*
 * Shows one short-video post as a row in the drivers list by binding a DriversVideoModel to the
 * views held in ViewHolder. A full bind sets the cover, avatar, user name, read, comment and like
 * counts, like state, post text and up to two preview comments. A bind that carries a payload goes
 * through localRefresh instead, which updates only the creation time or the comment count and
 * previews. attached re-formats the creation time each time the row is attached. Every tappable
 * area shares the item click listener, and tapping the activity-label span only sets a flag on the
 * model.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.graphics.Color;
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
import com.ss.android.auto.drivers.model.DriversVideoModel;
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
 * description : 圈子列表-小视频样式
 */
public class DriversVideoItem extends SimpleItem<DriversVideoModel> {
    //发帖成功背景色
    private static final int BG_POST_SUCCESS = Color.WHITE;
    //发帖中背景色
    private static final int BG_POST_PROGRESS = 0xFFFFEFE5;
    //发帖失败背景色
    private static final int BG_POST_FAIL = 0xFFF4F5F6;

    public DriversVideoItem(DriversVideoModel model, boolean showDivider) {
        super(model, showDivider);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_drivers_video;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Re-formats the creation time each time the row is attached, so the text is refreshed without
     * a full rebind. It is skipped when the time view is not visible.
     */
    @Override
    public void attached(RecyclerView.ViewHolder holder) {
        super.attached(holder);
        ViewHolder vh = (ViewHolder) holder;
        if (vh != null && mModel != null) {
            if (UIUtils.isViewVisible(vh.tvCreateTime)) {
                // create_time is multiplied by the long literal 1000L, so the product is computed
                // in long arithmetic; a value of 1000 becomes 1000000 before it is formatted.
                vh.tvCreateTime.setText(DateTimeFormat.getInstance(DriversApplication.getAppContext()).format(mModel.create_time * 1000L));
            }
        }
    }

    /**
     * A non-empty payload list means a partial refresh; otherwise every view is rebound. Nothing
     * is bound when the holder, the model or the author is null, so a recycled holder keeps what
     * an earlier item set.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        ViewHolder vh = (ViewHolder) holder;
        if (vh != null && mModel != null && mModel.author != null) {
            if (payloads != null && !payloads.isEmpty()) {
                // Only the first payload is read, and it must unbox to an int code that
                // localRefresh understands (100 or 101); any other code does nothing.
                int what = (int) payloads.get(0);
                localRefresh(vh, what);
            } else {
                // Visibility and background are reset on every full bind because holders are
                // reused between rows.
                vh.tvCreateTime.setVisibility(View.VISIBLE);
                vh.rlRoot.setBackgroundColor(BG_POST_SUCCESS);
                vh.tvCreateTime.setText(DateTimeFormat.getInstance(DriversApplication.getAppContext()).format(mModel.create_time * 1000L));
                //封面
                FrescoUtils.displayImage(vh.sdVideoCover, mModel.video_cover_url, DimenHelper.dp2bitmapSize(140f), DimenHelper.dp2bitmapSize(206f));
                //底部点击事件
                vh.rlCommentContainer.setOnClickListener(getOnItemClickListener());
                // All of these areas get the same listener from SimpleItem, so the handler has to
                // tell them apart by the clicked view.
                vh.rlDiggContainer.setOnClickListener(getOnItemClickListener());
                vh.itemView.setOnClickListener(getOnItemClickListener());
                vh.tvPostContent.setOnClickListener(getOnItemClickListener());
                vh.sdAvatar.setOnClickListener(getOnItemClickListener());
                vh.tvUsername.setOnClickListener(getOnItemClickListener());
                //评论
                setupItemComments(vh, mModel.isLocal);
                //头像
                FrescoUtils.displayImage(vh.sdAvatar, mModel.author.avatar_url, DimenHelper.dp2bitmapSize(40), DimenHelper.dp2bitmapSize(40));
                vh.tvUsername.setText(mModel.author.user_name);
                //浏览量 评论数 点赞数
                vh.tvReadCount.setText(TextViewUtils.getReadCount(mModel.read_count));
                vh.tvCommentCount.setText(TextViewUtils.getCommentCount(mModel.comment_count));
                vh.tvDiggCount.setText(TextViewUtils.getDiggCount(mModel.digg_count));
                //点赞状态
                vh.ivDigg.setSelected(mModel.user_digg == 1);
                // The icon and the count share the selected state, which is true only when
                // user_digg is exactly 1; 0 or any other value shows them unselected.
                vh.tvDiggCount.setSelected(mModel.user_digg == 1);
                // The post text is built from the content, the activity label and a fixed string.
                // The label span reports clicks to getActivityLabelClickListener, and the movement
                // method set next lets the span receive touches.
                vh.tvPostContent.setText(TextViewUtils.getFormatContent(vh.tvPostContent.getContext(), mModel.content, mModel.activity_label, "分享小视频", getActivityLabelClickListener()));
                vh.tvPostContent.setMovementMethod(new TouchLinkMovementMehtod());
                vh.rlShare.setOnClickListener(getOnItemClickListener());
                vh.itemView.findViewById(R.id.iv_owner_more).setOnClickListener(getOnItemClickListener());
                // The more button is looked up again from itemView because the holder has no field
                // for it; it is shown only when isDriversOwner is true.
                UIUtils.setViewVisibility(vh.itemView.findViewById(R.id.iv_owner_more), mModel.isDriversOwner ? View.VISIBLE : View.GONE);
                // The divider is hidden on the last row and shown on all other rows.
                UIUtils.setViewVisibility(vh.bottomDivider, isLast() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Fills the preview block from comment_list. The block is hidden for local posts, a null or
     * empty list, or a null first entry. Otherwise it shows the first comment, shows the second
     * when present, and shows a "more" line when comment_count is above 2.
     */
    private void setupItemComments(ViewHolder vh, boolean isLocal) {
        if (vh == null || mModel == null) {
            UIUtils.setViewVisibility(vh.rlItemCommentsContainer, View.GONE);
            return;
        }

        if (isLocal || mModel.comment_list == null || mModel.comment_list.size() == 0) {
            UIUtils.setViewVisibility(vh.rlItemCommentsContainer, View.GONE);
        } else {
            DriversItemCommentModel comment0 = mModel.comment_list.get(0);
            if (comment0 == null) {
                UIUtils.setViewVisibility(vh.rlItemCommentsContainer, View.GONE);
                return;
            } else {
                UIUtils.setViewVisibility(vh.rlItemCommentsContainer, View.VISIBLE);
                vh.rlItemCommentsContainer.setOnClickListener(getOnItemClickListener());
            }
            UIUtils.setViewVisibility(vh.tvItemComment0, View.VISIBLE);
            boolean isAuthor0 = false;
            if (mModel.author != null) {
                isAuthor0 = isCommentAuthor(comment0.comment_user_id, mModel.author.user_id);
            }
            vh.tvItemComment0.setText(TextViewUtils.getFormattedComments(DriversApplication.getAppContext(), comment0.screen_name, comment0.text, comment0.is_auth_v, isAuthor0));
            // The second preview is shown only when the list has a non-null second entry.
            // Otherwise its view is hidden so that a reused holder does not keep an old comment.
            if (mModel.comment_list.size() > 1 && mModel.comment_list.get(1) != null) {
                UIUtils.setViewVisibility(vh.tvItemComment1, View.VISIBLE);
                DriversItemCommentModel comment1 = mModel.comment_list.get(1);
                boolean isAuthor1 = false;
                if (mModel.author != null) {
                    isAuthor1 = isCommentAuthor(comment1.comment_user_id, mModel.author.user_id);
                }
                vh.tvItemComment1.setText(TextViewUtils.getFormattedComments(DriversApplication.getAppContext(), comment1.screen_name, comment1.text, comment1.is_auth_v, isAuthor1));
            } else {
                UIUtils.setViewVisibility(vh.tvItemComment1, View.GONE);
            }
            // The check uses comment_count rather than the list size. With comment_count 3 and two
            // listed comments the "more" line shows 3; with a count of 2 it is hidden.
            if (mModel.comment_count > 2) {
                //点击查看全部
                String moreTextStr = String.format(vh.tvCommentMore.getResources().getString(R.string.drivers_comment_more), mModel.comment_count);
                vh.tvCommentMore.setText(moreTextStr);
                UIUtils.setViewVisibility(vh.tvCommentMore, View.VISIBLE);
            } else {
                //隐藏全部评论
                UIUtils.setViewVisibility(vh.tvCommentMore, View.GONE);
            }
        }
    }

    //判断是否是作者本人的评论
    private boolean isCommentAuthor(long commentUserId, long userId) {
        // Both ids must be positive, so unset ids never match: (0, 0) gives false and (42, 42)
        // gives true.
        if (commentUserId > 0 && userId > 0 && commentUserId == userId) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 局部刷新
     */
    private void localRefresh(ViewHolder vh, int what) {
        // Code 100 re-formats the creation time if it is visible. Code 101 adds one to the model's
        // comment_count, then redraws the count and the previews.
        switch (what) {
            //刷新发布时间
            case 100:
                if (vh != null) {
                    if (UIUtils.isViewVisible(vh.tvCreateTime)) {
                        vh.tvCreateTime.setText(DateTimeFormat.getInstance(DriversApplication.getAppContext()).format(mModel.create_time * 1000L));
                    }
                }
                break;
            //新增评论
            case 101:
                if (vh != null) {
                    // The model itself is changed, so each 101 payload adds one more. The previews
                    // are rebuilt from whatever comment_list currently holds.
                    mModel.comment_count++;
                    vh.tvCommentCount.setText(TextViewUtils.getCommentCount(mModel.comment_count));
                    setupItemComments(vh, mModel.isLocal);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new listener is returned on every full bind and captures this item's model.
     */
    private TouchableSpan.ITouchableSpanClick getActivityLabelClickListener() {
        return new TouchableSpan.ITouchableSpanClick() {
            @Override
            public void onSpanClick(String url) {
                // The clicked url is not used; the span click only marks the model.
                mModel.activity_label_clicked = true;
            }
        };
    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.PLUGIN_DRIVER_ITEM_VIDEO;
    }

    /**
     * Resolves every child view once when the holder is created, so binds only set data on cached
     * references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlRoot;
        //头部容器 -- 可替换 头部模块
        LinearLayout llRootContainer;
        //用户头像
        SimpleDraweeView sdAvatar;
        //用户名
        TextView tvUsername;
        //发布时间
        TextView tvCreateTime;
        //发帖
        TextView tvPostContent;
        //浏览量
        TextView tvReadCount;
        //评论数
        TextView tvCommentCount;
        //点赞数
        TextView tvDiggCount;
        //点赞
        public ImageView ivDigg;
        //封面
        SimpleDraweeView sdVideoCover;
        //点赞容器
        LinearLayout llContainer;
        //点赞区域
        RelativeLayout rlDiggContainer;
        //评论点击区域
        RelativeLayout rlCommentContainer;
        //itemView评论区
        RelativeLayout rlItemCommentsContainer;
        //评论0
        TextView tvItemComment0;
        //评论1
        TextView tvItemComment1;
        //查看全部
        TextView tvCommentMore;
        //分享
        RelativeLayout rlShare;
        //分割线
        View bottomDivider;

        public ViewHolder(View view) {
            super(view);
            rlRoot = view.findViewById(R.id.rl_root);
            llRootContainer = view.findViewById(R.id.ll_content_root);
            sdAvatar = view.findViewById(R.id.sd_avatar);
            tvUsername = view.findViewById(R.id.tv_user_name);
            tvCreateTime = view.findViewById(R.id.tv_create_time);
            tvPostContent = view.findViewById(R.id.tv_post_content);
            tvReadCount = view.findViewById(R.id.tv_read_count);
            tvCommentCount = view.findViewById(R.id.tv_comment_count);
            tvDiggCount = view.findViewById(R.id.tv_digg_count);
            ivDigg = view.findViewById(R.id.img_digg);
            sdVideoCover = view.findViewById(R.id.sd_post_video_cover);
            llContainer = view.findViewById(R.id.ll_container);
            rlDiggContainer = view.findViewById(R.id.rl_digg);
            rlCommentContainer = view.findViewById(R.id.rl_comment);
            rlItemCommentsContainer = view.findViewById(R.id.rl_item_comments_container);
            tvItemComment0 = view.findViewById(R.id.tv_comment_0);
            tvItemComment1 = view.findViewById(R.id.tv_comment_1);
            tvCommentMore = view.findViewById(R.id.tv_comment_more);
            rlShare = view.findViewById(R.id.rl_share);
            bottomDivider = view.findViewById(R.id.bottom_divider);
        }
    }

}
