/*
 * Binds a text-only driver-community post into a staggered-grid feed card through the setup hooks
 * of FeedStaggerTextBaseItem. These hooks fill the like button, author, avatar and title from
 * mModel. The post content is shown in the title next to the styled activity label, and the
 * separate content and comment views are hidden. localRefresh handles only update 101: it swaps
 * the static like icon for the animation and refreshes the count.
 */
package com.ss.android.globalcard.simpleitem;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.simplemodel.DriversTextModel;
import com.ss.android.globalcard.utils.ItemUtils;
import com.ss.android.globalcard.utils.TouchLinkMovementMehtod;
import com.ss.android.globalcard.utils.TouchableSpan;

public class DriversStaggerTextItem extends FeedStaggerTextBaseItem<DriversTextModel> {
    public DriversStaggerTextItem(DriversTextModel model, boolean animate) {
        super(model, animate);
    }

    @Override
    protected void setupDigger(ViewHolder holder) {
        if (mModel == null) {
            return;
        }
        // Each bind resets the like area to the static icon with the animation view hidden, so a
        // recycled holder does not keep a previous card's animation.
        UIUtils.setViewVisibility(holder.llDiggerLayout, View.VISIBLE);
        holder.llDiggerLayout.setOnClickListener(getOnItemClickListener());
        setupStaggerDiggCount(holder, mModel.digg_count);
        UIUtils.setViewVisibility(holder.ivDiggerView, View.VISIBLE);
        UIUtils.setViewVisibility(holder.lavDiggerView, View.GONE);
        // The icon follows user_digg on each bind: yellow when the user has liked the post, white
        // otherwise.
        if (mModel.user_digg) {
            holder.ivDiggerView.setImageResource(R.drawable.ic_global_card_digg_yellow);
        } else {
            holder.ivDiggerView.setImageResource(R.drawable.ic_global_card_digg_white);
        }
    }

    @Override
    protected void setupComment(ViewHolder holder) {
        if (mModel == null) {
            return;
        }
        UIUtils.setViewVisibility(holder.tvComment, View.GONE);
    }

    @Override
    protected void setupAuthor(ViewHolder holder) {
        // When user_info is missing, the name view is left with whatever text it already had.
        if (mModel == null || mModel.user_info == null) {
            return;
        }
        holder.tvUserName.setText(mModel.user_info.name);
    }

    @Override
    protected void setupAvatar(ViewHolder holder) {
        if (mModel == null) {
            return;
        }
        if (mModel.user_info != null && !TextUtils.isEmpty(mModel.user_info.avatarUrl)) {
            UIUtils.setViewVisibility(holder.imgAvatar, View.VISIBLE);
            int size = DimenHelper.dp2px(20f);
            GlobalCardModule.getDisplayCallback().displayImage(holder.imgAvatar, mModel.user_info.avatarUrl, size, size);
            holder.imgAvatar.setOnClickListener(getOnItemClickListener());
        } else {
            // INVISIBLE keeps the avatar's space, so the name does not shift left when there is no
            // avatar URL.
            UIUtils.setViewVisibility(holder.imgAvatar, View.INVISIBLE);
        }
    }

    @Override
    protected void setupContent(ViewHolder holder) {
        // setupTitle already puts the content into tvTitle, so this view stays hidden to avoid
        // showing the text twice.
        UIUtils.setViewVisibility(holder.tvContent, View.GONE);
    }

    @Override
    protected void setupTitle(ViewHolder holder) {
        // An empty string is passed where the picture and video cards pass a fixed label. The
        // label is bold only when getStaggerAcBold returns 1.
        holder.tvTitle.setText(ItemUtils.getStaggerDriversItemFormatContent(mModel.content,
                "",
                mModel.activity_label,
                mModel.getStaggerAcColor(),
                mModel.getStaggerAcAlpha(),
                mModel.getStaggerAcBold() == 1,
                getActivityLabelClickListener()));
        // The movement method delivers touches to the activity-label span. The click listener set
        // next handles the title as a whole.
        holder.tvTitle.setMovementMethod(new TouchLinkMovementMehtod());
        holder.tvTitle.setOnClickListener(getOnItemClickListener());
    }

    /**
     * A tap on the activity label only marks activity_label_clicked on the model, and the URL is
     * unused.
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
    public int getViewType() {
        return GlobalTypeConstant.FEED_DRIVER_STAGGER_TEXT_ITEM;
    }

    @Override
    protected void localRefresh(ViewHolder holder, int update) {
        super.localRefresh(holder, update);
        switch (update) {
            // digg state changed
            case 101:
                // The update needs the animation and count views, and a holder without them
                // ignores it. The animation plays only if it is not already running, so repeated
                // updates do not restart it.
                if (holder != null && holder.lavDiggerView != null && holder.tvDiggerCount != null) {
                    UIUtils.setViewVisibility(holder.ivDiggerView, View.GONE);
                    // The hidden static icon is set to yellow here, so it already shows the liked
                    // state. The count is refreshed only while mModel is present.
                    holder.ivDiggerView.setImageResource(R.drawable.ic_global_card_digg_yellow);
                    UIUtils.setViewVisibility(holder.lavDiggerView, View.VISIBLE);
                    if (!holder.lavDiggerView.isAnimating()) {
                        holder.lavDiggerView.playAnimation();
                    }
                    if (mModel != null) {
                        setupStaggerDiggCount(holder, mModel.digg_count);
                    }
                }
                break;
        }
    }
}
