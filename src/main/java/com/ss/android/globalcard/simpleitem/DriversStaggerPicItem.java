/*
 * Binds a driver-community picture post into a staggered-grid feed card. The base class calls the
 * setup hooks, and they fill the cover, title, like button, author, avatar and discussion label
 * from mModel. The cover comes from video_thumb_url when it is set, otherwise from the first entry
 * of image_list, and getRealWidth and getRealHeight size its container. localRefresh reuses
 * updateCover and the like helpers for partial updates, so a like or a GIF reload changes only
 * those views.
 */
package com.ss.android.globalcard.simpleitem;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.bean.ThreadCellImageBean;
import com.ss.android.globalcard.simplemodel.DriversPicModel;
import com.ss.android.globalcard.utils.ItemUtils;
import com.ss.android.globalcard.utils.ListFrescoUtils;
import com.ss.android.globalcard.utils.TouchLinkMovementMehtod;
import com.ss.android.globalcard.utils.TouchableSpan;

public class DriversStaggerPicItem extends FeedStaggerImageBaseItem<DriversPicModel> {

    public DriversStaggerPicItem(DriversPicModel model, boolean animate) {
        super(model, animate);
    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.FEED_DRIVERS_STAGGER_PIC_ITEM;
    }

    @Override
    protected void setupCover(ViewHolder holder) {
        if (mModel == null) {
            return;
        }
        // The play icon is hidden on this card before any cover is drawn. GIF playback is off
        // while mQuickScrolling is set; localRefresh case 0 redraws the cover with it on.
        UIUtils.setViewVisibility(holder.imgPlay, View.GONE);
        updateCover(holder, !mQuickScrolling, false);
    }

    /**
     * gif is passed straight to ListFrescoUtils. When refresh is true the container is not
     * resized, so a redraw keeps the size set at bind time. With no video_thumb_url and an empty
     * or null image_list, nothing is drawn or resized.
     */
    private void updateCover(ViewHolder holder, boolean gif, boolean refresh) {
        if (mModel.video_thumb_url != null) {
            int width = getRealWidth();
            // The height comes from the source image's own width and height, so each card's cover
            // keeps its image's proportions relative to getRealWidth.
            int height = getRealHeight(mModel.video_thumb_url.width, mModel.video_thumb_url.height);
            if (!refresh) {
                DimenHelper.updateLayout(holder.rlCoverContainer, width, height);
            }
            ListFrescoUtils.displayImageWithTag(holder.sdvCover, mModel.video_thumb_url.url, width, height, true,
                    R.id.sdv_cover, gif);
        } else if (mModel.image_list != null && !mModel.image_list.isEmpty()) {
            ThreadCellImageBean imgBean = mModel.image_list.get(0);
            int width = getRealWidth();
            int height = getRealHeight(imgBean.width, imgBean.height);
            if (!refresh) {
                DimenHelper.updateLayout(holder.rlCoverContainer, width, height);
            }
            // Only entries with type 2 load through ListFrescoUtils with the view tag and the gif
            // flag. Every other type loads through the module's display callback, which takes no
            // gif flag.
            if (imgBean.type == 2) {
                ListFrescoUtils.displayImageWithTag(holder.sdvCover, imgBean.url, width, height, true,
                        R.id.sdv_cover, gif);
            } else {
                GlobalCardModule.getDisplayCallback().displayImage(holder.sdvCover, imgBean.url, width, height);
            }
        }
    }

    @Override
    protected void setupTitle(ViewHolder holder) {
        // The content, a fixed label string and the activity label go to the formatter, with the
        // model's colour and alpha. The label is bold only when getStaggerAcBold returns exactly
        // 1.
        holder.tvTitle.setText(ItemUtils.getStaggerDriversItemFormatContent(mModel.content,
                "分享图片", mModel.activity_label,
                mModel.getStaggerAcColor(),
                mModel.getStaggerAcAlpha(),
                mModel.getStaggerAcBold() == 1,
                getActivityLabelClickListener()));
        // The movement method delivers touches to the clickable activity-label span inside the
        // text. The click listener set next covers the title view as a whole.
        holder.tvTitle.setMovementMethod(new TouchLinkMovementMehtod());
        holder.tvTitle.setOnClickListener(getOnItemClickListener());
    }

    /**
     * Each bind creates a new listener. A tap on the activity label only sets
     * activity_label_clicked on the model, and the URL argument is ignored.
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
        // Binding always shows the static icon and hides the animation view. A recycled holder
        // that last played the like animation therefore starts from the static state.
        UIUtils.setViewVisibility(holder.llDiggLayout, View.VISIBLE);
        holder.llDiggLayout.setOnClickListener(getOnItemClickListener());
        setupStaggerDiggCount(holder, mModel.digg_count);
        UIUtils.setViewVisibility(holder.ivDiggView, View.VISIBLE);
        UIUtils.setViewVisibility(holder.lavDigg, View.GONE);
        updateDiggImageView(holder, mModel.user_digg);
    }

    @Override
    protected void setupComment(ViewHolder holder) {
        UIUtils.setViewVisibility(holder.tvComment, View.GONE);
    }

    @Override
    protected void setupAuthor(ViewHolder holder) {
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
            // INVISIBLE rather than GONE keeps the avatar's space, so the row does not shift when
            // no avatar URL is present.
            UIUtils.setViewVisibility(holder.sdvAvatar, View.INVISIBLE);
        }
    }

    @Override
    protected void setupDiscussLabel(ViewHolder holder) {
        // Some holders have no discussion-label view, and for those this step is skipped.
        if (holder.tvDiscussLabel == null) {
            return;
        }
        if (mModel.discuss_label != null && !TextUtils.isEmpty(mModel.discuss_label.name)) {
            UIUtils.setViewVisibility(holder.tvDiscussLabel, View.VISIBLE);
            holder.tvDiscussLabel.setText(mModel.discuss_label.name);
            holder.tvDiscussLabel.setOnClickListener(getOnItemClickListener());
        } else {
            UIUtils.setViewVisibility(holder.tvDiscussLabel, View.GONE);
        }
    }

    @Override
    protected void localRefresh(ViewHolder holder, int update) {
        super.localRefresh(holder, update);
        switch (update) {
            // digg state changed
            case 101:
                // The update is ignored unless the holder has both the animation view and the
                // count view. The static icon gives way to the animation.
                if (holder != null && holder.lavDigg != null && holder.tvDiggCount != null) {
                    UIUtils.setViewVisibility(holder.ivDiggView, View.GONE);
                    UIUtils.setViewVisibility(holder.lavDigg, View.VISIBLE);
                    // The play call runs only when the animation is not already running, so
                    // repeated 101 updates do not restart it.
                    if (!holder.lavDigg.isAnimating()) {
                        holder.lavDigg.playAnimation();
                    }
                    updateDiggImageView(holder, mModel.user_digg);
                    setupStaggerDiggCount(holder, mModel.digg_count);
                }
                break;
            // redraw the cover with GIF playback enabled
            case 0:
                // refresh is true, so the container keeps its bound size and only the image
                // reloads with GIF playback on.
                updateCover(holder, true, true);
                break;
        }
    }
}
