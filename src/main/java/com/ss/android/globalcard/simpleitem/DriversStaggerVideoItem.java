/*
 * Binds a driver-community short-video post into a staggered-grid feed card. The base class calls
 * the setup hooks, which fill the cover, title, like button, author, avatar and discussion label
 * from mModel. The cover prefers video_thumb_url and falls back to the first image_list entry;
 * updateCover also decides whether the play icon shows. localRefresh handles a like change (101)
 * by swapping to the like animation, and update 0 by reloading the cover with GIF playback without
 * resizing.
 */
package com.ss.android.globalcard.simpleitem;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.bean.ThreadCellImageBean;
import com.ss.android.globalcard.simplemodel.DriversVideoModel;
import com.ss.android.globalcard.utils.ItemUtils;
import com.ss.android.globalcard.utils.ListFrescoUtils;
import com.ss.android.globalcard.utils.TouchLinkMovementMehtod;
import com.ss.android.globalcard.utils.TouchableSpan;

public class DriversStaggerVideoItem extends FeedStaggerImageBaseItem<DriversVideoModel> {

    public DriversStaggerVideoItem(DriversVideoModel model, boolean animate) {
        super(model, animate);
    }

    @Override
    protected void setupCover(ViewHolder holder) {
        if (mModel == null) {
            return;
        }
        // The play icon is not reset here; updateCover sets it on each path that draws a cover.
        // GIF playback is off while mQuickScrolling is set.
        updateCover(holder, !mQuickScrolling, false);
    }

    /**
     * When refresh is true the container keeps its current size. With neither a thumbnail nor a
     * non-empty image_list, the cover, its size and the play icon are all left untouched.
     */
    private void updateCover(ViewHolder holder, boolean gif, boolean refresh) {
        if (mModel.video_thumb_url != null) {
            int width = getRealWidth();
            int height = getRealHeight(mModel.video_thumb_url.width, mModel.video_thumb_url.height);
            if (!refresh) {
                DimenHelper.updateLayout(holder.rlCoverContainer, width, height);
            }
            // A video thumbnail is drawn without the play icon.
            UIUtils.setViewVisibility(holder.imgPlay, View.GONE);
            ListFrescoUtils.displayImageWithTag(holder.sdvCover, mModel.video_thumb_url.url, width, height, true,
                    R.id.sdv_cover, gif);
        } else if (mModel.image_list != null && !mModel.image_list.isEmpty()) {
            ThreadCellImageBean imgBean = mModel.image_list.get(0);
            int width = getRealWidth();
            int height = getRealHeight(imgBean.width, imgBean.height);
            if (!refresh) {
                DimenHelper.updateLayout(holder.rlCoverContainer, width, height);
            }
            // Type 2 entries load through ListFrescoUtils with the gif flag and no play icon. Any
            // other type loads through the display callback and shows the play icon over the
            // cover.
            if (imgBean.type == 2) {
                UIUtils.setViewVisibility(holder.imgPlay, View.GONE);
                ListFrescoUtils.displayImageWithTag(holder.sdvCover, imgBean.url, width, height, true,
                        R.id.sdv_cover, gif);
            } else {
                GlobalCardModule.getDisplayCallback().displayImage(holder.sdvCover, imgBean.url, width, height);
                UIUtils.setViewVisibility(holder.imgPlay, View.VISIBLE);
            }
        }
    }

    @Override
    protected void setupTitle(ViewHolder holder) {
        // A fixed label string is passed with the content. The activity label is styled bold only
        // when getStaggerAcBold returns 1.
        holder.tvTitle.setText(ItemUtils.getStaggerDriversItemFormatContent(mModel.content,
                "分享小视频", mModel.activity_label,
                mModel.getStaggerAcColor(),
                mModel.getStaggerAcAlpha(),
                mModel.getStaggerAcBold() == 1,
                getActivityLabelClickListener()));
        // The movement method delivers touches to the activity-label span, and the title-wide
        // listener comes next.
        holder.tvTitle.setMovementMethod(new TouchLinkMovementMehtod());
        holder.tvTitle.setOnClickListener(getOnItemClickListener());
    }

    /**
     * A tap on the activity label only sets activity_label_clicked on the model, and the URL is
     * ignored.
     */
    private TouchableSpan.ITouchableSpanClick getActivityLabelClickListener() {
        return new TouchableSpan.ITouchableSpanClick() {
            @Override
            public void onSpanClick(String url) {
                mModel.activity_label_clicked = true;
            }
        };
    }

    @Override
    protected void setupDigger(ViewHolder holder) {
        // Binding shows the static icon and hides the animation view. A recycled holder therefore
        // starts static, yellow if user_digg is set and white otherwise.
        UIUtils.setViewVisibility(holder.llDiggLayout, View.VISIBLE);
        holder.llDiggLayout.setOnClickListener(getOnItemClickListener());
        setupStaggerDiggCount(holder, mModel.digg_count);
        UIUtils.setViewVisibility(holder.ivDiggView, View.VISIBLE);
        UIUtils.setViewVisibility(holder.lavDigg, View.GONE);
        if (mModel.user_digg) {
            holder.ivDiggView.setImageResource(R.drawable.ic_global_card_digg_yellow);
        } else {
            holder.ivDiggView.setImageResource(R.drawable.ic_global_card_digg_white);
        }
    }

    @Override
    protected void setupComment(ViewHolder holder) {
        UIUtils.setViewVisibility(holder.tvComment, View.GONE);
    }

    @Override
    protected void setupAuthor(ViewHolder holder) {
        // Without user_info, the author text and its listener are left as they were.
        if (mModel.user_info != null) {
            holder.tvAuthor.setText(mModel.user_info.name);
            holder.tvAuthor.setOnClickListener(getOnItemClickListener());
        }
    }

    @Override
    protected void setupAvatar(ViewHolder holder) {
        if (mModel.user_info != null && !TextUtils.isEmpty(mModel.user_info.avatarUrl)) {
            UIUtils.setViewVisibility(holder.sdvAvatar, View.VISIBLE);
            int size = DimenHelper.dp2px(20f);
            GlobalCardModule.getDisplayCallback().displayImage(holder.sdvAvatar, mModel.user_info.avatarUrl, size, size);
            holder.sdvAvatar.setOnClickListener(getOnItemClickListener());
        } else {
            // INVISIBLE keeps the avatar's space so the row layout stays put.
            UIUtils.setViewVisibility(holder.sdvAvatar, View.INVISIBLE);
        }
    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.FEED_DRIVERS_STAGGER_VIDEO_ITEM;
    }

    @Override
    protected void setupDiscussLabel(ViewHolder holder) {
        // Holders without a discussion-label view skip this step.
        if (holder.tvDiscussLabel == null) {
            return;
        }
        if (mModel.discuss_label != null && !TextUtils.isEmpty(mModel.discuss_label.name)) {
            // The fully qualified bytedance UIUtils is used here because the imported UIUtils name
            // refers to the basicapi class.
            com.bytedance.common.utility.UIUtils.setViewVisibility(holder.tvDiscussLabel, View.VISIBLE);
            holder.tvDiscussLabel.setText(mModel.discuss_label.name);
            holder.tvDiscussLabel.setOnClickListener(getOnItemClickListener());
        } else {
            com.bytedance.common.utility.UIUtils.setViewVisibility(holder.tvDiscussLabel, View.GONE);
        }
    }

    @Override
    protected void localRefresh(ViewHolder holder, int update) {
        super.localRefresh(holder, update);
        switch (update) {
            // digg state changed
            case 101:
                // The update is ignored unless the holder has both the animation view and the
                // count view. The animation starts only if it is not already running.
                if (holder != null && holder.lavDigg != null && holder.tvDiggCount != null) {
                    UIUtils.setViewVisibility(holder.ivDiggView, View.GONE);
                    // The hidden static icon is set to yellow, so it already shows the liked
                    // state.
                    holder.ivDiggView.setImageResource(R.drawable.ic_global_card_digg_yellow);
                    UIUtils.setViewVisibility(holder.lavDigg, View.VISIBLE);
                    if (!holder.lavDigg.isAnimating()) {
                        holder.lavDigg.playAnimation();
                    }
                    setupStaggerDiggCount(holder, mModel.digg_count);
                }
                break;
            // redraw the cover with GIF playback enabled
            case 0:
                // refresh is true, so only the image reloads, now with GIF playback. The container
                // keeps the size set at bind time.
                updateCover(holder, true, true);
                break;
        }
    }
}
