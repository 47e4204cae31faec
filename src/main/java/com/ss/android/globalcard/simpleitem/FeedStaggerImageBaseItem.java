/*
 * Base for image cards in a staggered grid. A full bind sets the click listener and then calls a
 * fixed sequence of setup hooks: cover, title style, title, author, avatar, comment, digg and
 * discuss label. Subclasses supply the abstract hooks and may override the others. A payload bind
 * instead passes the first payload, as an int, to localRefresh, which does nothing by default.
 * Shared helpers compute a clamped image height, show a formatted digg count and style the title
 * from values in the model.
 */
package com.ss.android.globalcard.simpleitem;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.simplemodel.FeedBaseModel;
import com.ss.android.globalcard.utils.ItemUtils;
import com.ss.android.globalcard.utils.ViewUtils;

import java.util.List;

public abstract class FeedStaggerImageBaseItem<T extends FeedBaseModel> extends SimpleItem<T> {
    /**
     * Column width: half of the screen width minus 30dp. It is used both as the image width and as
     * the base for the height limits.
     */
    protected int mImgWidth = (DimenHelper.screenWidth() - DimenHelper.dp2px(30f)) / 2;
    public static final int MIN_IMG_HEIGHT_DP = 88;
    public static final int MAX_IMG_HEIGHT_DP = 229;

    public FeedStaggerImageBaseItem(T model, boolean animate) {
        super(model, animate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_recycle_item_feed_stagger_image_base;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new FeedStaggerImageBaseItem.ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int pos, List payloads) {
        if (holder == null || mModel == null) {
            return;
        }

        final ViewHolder h = (ViewHolder) holder;
        if (payloads != null && !payloads.isEmpty()) {
            // Only the first payload is read, and it must be an Integer or the cast fails.
            int type = (int) payloads.get(0);
            localRefresh(h, type);
        } else {
            h.itemView.setOnClickListener(getOnItemClickListener());

            setupCover(h);
            setupTextViewStyle(h);
            setupTitle(h);
            setupAuthor(h);
            setupAvatar(h);
            setupComment(h);
            setupDigger(h);
            setupDiscussLabel(h);
        }
    }

    /**
     * By default the label is always hidden. Subclasses can override this to show it.
     */
    protected void setupDiscussLabel(ViewHolder h) {
        if (h == null || h.tvDiscussLabel == null) {
            return;
        }
        UIUtils.setViewVisibility(h.tvDiscussLabel, View.GONE);
    }

    abstract protected void setupCover(ViewHolder h);

    abstract protected void setupTitle(ViewHolder h);

    abstract protected void setupAuthor(ViewHolder h);

    abstract protected void setupAvatar(ViewHolder h);

    abstract protected void setupComment(ViewHolder h);

    abstract protected void setupDigger(ViewHolder h);

    /**
     * Hook for partial updates driven by a payload type. Does nothing unless a subclass overrides
     * it.
     */
    protected void localRefresh(ViewHolder h, int type) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlCoverContainer;
        public SimpleDraweeView sdvCover;
        public TextView tvTitle;
        public SimpleDraweeView sdvAvatar;
        public TextView tvAuthor;
        public LottieAnimationView lavDigg;
        public TextView tvDiggCount;
        public LinearLayout llDiggLayout;
        public TextView tvComment;
        public ImageView imgPlay;
        public ImageView ivDiggView;
        public TextView tvDiscussLabel;


        public ViewHolder(final View viewRoot) {
            super(viewRoot);

            rlCoverContainer = (RelativeLayout) viewRoot.findViewById(R.id.rl_cover_container);
            sdvCover = (SimpleDraweeView) viewRoot.findViewById(R.id.sdv_cover);
            tvTitle = (TextView) viewRoot.findViewById(R.id.tv_title);
            sdvAvatar = (SimpleDraweeView) viewRoot.findViewById(R.id.sdv_avatar);
            tvAuthor = (TextView) viewRoot.findViewById(R.id.tv_author);
            llDiggLayout = (LinearLayout) viewRoot.findViewById(R.id.ll_digger_layout);
            tvDiggCount = (TextView) viewRoot.findViewById(R.id.tv_digg_count);
            lavDigg = (LottieAnimationView) viewRoot.findViewById(R.id.lav_digg_view);
            tvComment = (TextView) viewRoot.findViewById(R.id.tv_comment);
            imgPlay = (ImageView) viewRoot.findViewById(R.id.img_play);
            ivDiggView = viewRoot.findViewById(R.id.iv_digg_view);
            tvDiscussLabel = viewRoot.findViewById(R.id.tv_discuss_label);

        }
    }

    protected int getRealWidth() {
        return mImgWidth;
    }

    /**
     * Scales the image height to the column width and clamps it. For example, with a width of 495:
     * maxH = 495 * 229 / 172 = 659 and minH = 495 * 88 / 172 = 253. A 1000x800 image gives 396
     * (kept), and a 100x1000 image gives 4950, clamped to 659. A zero or negative width or height
     * falls back to DimenHelper.dp2bitmapSize(88).
     */
    protected int getRealHeight(int width, int height) {
        int maxH = mImgWidth * MAX_IMG_HEIGHT_DP / 172;
        int minH = mImgWidth * MIN_IMG_HEIGHT_DP / 172;
        int heightIm = DimenHelper.dp2bitmapSize(MIN_IMG_HEIGHT_DP);
        if (height > 0 && width > 0) {
            int tmpHeight = mImgWidth * height / width;
            heightIm = tmpHeight > maxH ? maxH : (tmpHeight < minH ? minH : tmpHeight);
        }
        return heightIm;
    }

    /**
     * When ViewUtils returns empty text the count is hidden. Otherwise the number font is loaded
     * from the assets on every call before the text is set.
     */
    protected void setupStaggerDiggCount(ViewHolder h, int diggerCountVal) {
        String diggerText = ViewUtils.getStaggerDiggCount(diggerCountVal);
        if (TextUtils.isEmpty(diggerText)) {
            UIUtils.setViewVisibility(h.tvDiggCount, View.GONE);
        } else {
            UIUtils.setViewVisibility(h.tvDiggCount, View.VISIBLE);
            Typeface numberFont = Typeface.createFromAsset(h.tvDiggCount.getResources().getAssets(),"numberfont.ttf");
            h.tvDiggCount.setTypeface(numberFont);
            h.tvDiggCount.setText(diggerText);
        }
    }

    /**
     * Chooses the yellow icon when the user has dugg and the white icon when they have not.
     */
    protected void updateDiggImageView(ViewHolder h, boolean userDigg) {
        if (userDigg) {
            h.ivDiggView.setImageResource(R.drawable.ic_global_card_digg_yellow);
        } else {
            h.ivDiggView.setImageResource(R.drawable.ic_global_card_digg_white);
        }
    }

    private void setupTextViewStyle(ViewHolder h) {
        if (h == null || h.tvTitle == null || mModel == null) {
            return;
        }

        h.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mModel.getStaggerLayoutTitleTextSize());
        h.tvTitle.setTypeface(h.tvTitle.getTypeface(), mModel.getStaggerBold() == 1 ? Typeface.BOLD : Typeface.NORMAL);
        // Extra spacing is the model's line height minus the text size, e.g. 60 - 45 = 15px. It is
        // applied only when positive, with a spacing multiplier of 1.
        int lineSpaceExtra = mModel.getStaggerLineHeight() - mModel.getStaggerLayoutTitleTextSize();
        if (lineSpaceExtra > 0) {
            h.tvTitle.setLineSpacing(lineSpaceExtra, 1);
        }
        String mPrefixColor = mModel.getStaggerColor();
        h.tvTitle.setTextColor(ItemUtils.Hex2Color(mPrefixColor));
        // set alpha
        int alphaRatio = (int) (255 * mModel.getStaggerAlpha());
        // The model's alpha is scaled to 0–255 and truncated, e.g. 0.6 gives 153. An alpha outside
        // 0..1 falls outside the range, so the title keeps the color set just above with no alpha
        // applied.
        if (alphaRatio >= 0 && alphaRatio <= 255) {
            ColorStateList textColor = h.tvTitle.getTextColors().withAlpha(alphaRatio);
            h.tvTitle.setTextColor(textColor);
        }
    }
}
