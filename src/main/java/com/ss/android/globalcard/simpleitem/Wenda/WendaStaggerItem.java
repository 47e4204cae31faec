/*
 * Binds a question card in a two-column staggered grid: a cover image sized from its aspect ratio,
 * a styled title and a reward-or-participation footer. A full bind (no payloads) runs click,
 * cover, title, text style and footer in that order. A payload bind hands only the first payload,
 * as an int, to the protected localRefresh hook, which does nothing here. getRealWidth and
 * getRealHeight set the cover size and are protected so that subclasses can change it.
 */
package com.ss.android.globalcard.simpleitem.Wenda;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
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
import com.ss.android.globalcard.bean.ThreadCellImageBean;
import com.ss.android.globalcard.bean.UgcWendaInfo;
import com.ss.android.globalcard.simplemodel.wenda.WendaModel;
import com.ss.android.globalcard.ui.helper.TextViewHelper;
import com.ss.android.globalcard.utils.ItemUtils;

import java.util.List;

public class WendaStaggerItem extends SimpleItem<WendaModel> {
    /**
     * The maximum and minimum cover heights, given in dp for a reference column width of 172, are
     * scaled by getRealHeight to the actual column width.
     */
    public static final int MAX_IMG_HEIGHT_DP = 229;
    public static final int MIN_IMG_HEIGHT_DP = 88;
    private static final int dp16 = DimenHelper.dp2bitmapSize(16);
    protected int mImgWidth;

    public WendaStaggerItem(WendaModel model, boolean animate) {
        super(model, animate);
        // Column width is half of what remains after 30dp of gaps. For example, a 1080px screen at
        // density 3 gives (1080 - 90) / 2 = 495px.
        mImgWidth = (DimenHelper.screenWidth() - DimenHelper.dp2px(30)) / 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_recycle_item_wenda_stagger;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindView(final RecyclerView.ViewHolder holder, int i, List list) {
        if (holder == null || mModel == null) {
            return;
        }
        final ViewHolder h = (ViewHolder) holder;
        mModel.reportShowEvent();
        if (list != null && !list.isEmpty()) {
            // The first payload must be an Integer, because it is cast to int for localRefresh.
            localRefresh(h, (int) list.get(0));
        } else {
            h.itemView.setOnClickListener(getOnItemClickListener());
            setupCover(h);
            setupTitle(h);
            setupTextViewStyle(h);
            setupReplyContainer(h);
        }
    }

    /**
     * Partial-update hook for subclasses; this class does nothing on a payload bind beyond
     * reporting the show event.
     */
    protected void localRefresh(ViewHolder h, int i) {
    }

    protected void setupCover(ViewHolder h) {
        if (h == null) {
            return;
        }
        List<ThreadCellImageBean> imageList = mModel.image_list;
        if (imageList == null || imageList.isEmpty()) {
            // When the model has no real images, the default image list is used instead. If both
            // are empty, the cover is left untouched.
            imageList = mModel.default_image_list;
        }
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        // Any exception while sizing or loading the cover is printed and swallowed, so a bad image
        // entry does not abort the rest of the bind.
        try {
            ThreadCellImageBean image = imageList.get(0);
            int finalWidthPx = getRealWidth();
            int finalHeightPx = getRealHeight(image.width, image.height);
            DimenHelper.updateLayout(h.rlCoverContainer, finalWidthPx, finalHeightPx);
            GlobalCardModule.getDisplayCallback().displayImage(h.sdvCover, image.url, finalWidthPx, finalHeightPx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setupTitle(ViewHolder h) {
        if (h == null) {
            return;
        }
        h.tvTitle.setText(TextViewHelper.getFormattedWendaTitle(h.tvTitle.getContext(),
                mModel.content,
                mModel.getStaggerLayoutTitleTextSize() + DimenHelper.dp2px(2),
                mModel.getStaggerLayoutTitleTextSize() + DimenHelper.dp2px(2)));
    }

    private void setupTextViewStyle(ViewHolder h) {
        if (h == null || h.tvTitle == null || mModel == null) {
            return;
        }
        h.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mModel.getStaggerLayoutTitleTextSize());
        h.tvTitle.setTypeface(h.tvTitle.getTypeface(), mModel.getStaggerBold() == 1 ? Typeface.BOLD : Typeface.NORMAL);
        // Extra line spacing is the configured line height minus the text size, both in px. For
        // example, 60 - 45 adds 15px, while a zero or negative difference keeps the default
        // spacing.
        int lineSpacing = mModel.getStaggerLineHeight() - mModel.getStaggerLayoutTitleTextSize();
        if (lineSpacing > 0) {
            h.tvTitle.setLineSpacing(lineSpacing, 1.0f);
        }
        String colorStr = mModel.getStaggerColor();
        h.tvTitle.setTextColor(ItemUtils.Hex2Color(colorStr));

        // A stagger alpha of 0.5 gives 127. Values outside 0 to 255 are skipped, which leaves the
        // alpha from the hex color in place.
        int alpha = (int) (mModel.getStaggerAlpha() * 255);
        if (alpha >= 0 && alpha <= 255) {
            h.tvTitle.setTextColor(h.tvTitle.getTextColors().withAlpha(alpha));
        }
    }

    private void setupReplyContainer(ViewHolder h) {
        if (h == null) {
            return;
        }

        final UgcWendaInfo questionInfo = mModel.question_info;
        // A non-zero status hides the reward row and shows the participation text only when it is
        // non-empty. A missing question info, or status 0, shows the reward row instead.
        if (questionInfo != null && questionInfo.status != 0) {
            UIUtils.setViewVisibility(h.llCoinContainer, View.GONE);
            UIUtils.setViewVisibility(h.tvAnswerInfo, View.VISIBLE);
            if (TextUtils.isEmpty(questionInfo.participated)) {
                UIUtils.setViewVisibility(h.tvAnswerInfo, View.GONE);
            } else {
                UIUtils.setViewVisibility(h.tvAnswerInfo, View.VISIBLE);
                h.tvAnswerInfo.setText(questionInfo.participated);
            }
        } else {
            UIUtils.setViewVisibility(h.tvAnswerInfo, View.GONE);
            UIUtils.setViewVisibility(h.llCoinContainer, View.VISIBLE);
            // The reward row is made visible even when question info is null, but its icon and
            // amount are filled only when question info exists.
            if (questionInfo != null) {
                GlobalCardModule.getDisplayCallback().displayImage(h.sdvCoin, questionInfo.award_icon_url, dp16, dp16);
                h.tvAward.setText(questionInfo.send_award);
            }
        }
    }

    protected int getRealWidth() {
        return mImgWidth;
    }

    protected int getRealHeight(int imgWidth, int imgHeight) {
        int finalHeightPx;
        // Height is scaled to the column width and then clamped. With mImgWidth 495, the maximum
        // is 495*229/172 = 659 and the minimum is 495*88/172 = 253. A 1000x2000 image scales to
        // 990 and is cut to 659, while a 1000x400 image scales to 198 and is raised to 253.
        int maxHeight = mImgWidth * MAX_IMG_HEIGHT_DP / 172;
        int minHeight = mImgWidth * MIN_IMG_HEIGHT_DP / 172;
        if (imgHeight > 0 && imgWidth > 0) {
            int actualHeight = mImgWidth * imgHeight / imgWidth;
            finalHeightPx = actualHeight > maxHeight ? maxHeight : (actualHeight < minHeight ? minHeight : actualHeight);
        } else {
            // Without positive dimensions, a fixed 88dp height is used instead of a column-scaled
            // one.
            finalHeightPx = DimenHelper.dp2bitmapSize(88);
        }
        return finalHeightPx;
    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.GLOBAL_WENDA_STAGGER_ITEM;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout rlCoverContainer;
        protected SimpleDraweeView sdvCover;
        protected TextView tvTitle;
        protected LinearLayout llCoinContainer;
        protected SimpleDraweeView sdvCoin;
        protected TextView tvAward;
        protected TextView tvAnswerInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            rlCoverContainer = itemView.findViewById(R.id.rl_cover_container);
            sdvCover = itemView.findViewById(R.id.sdv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            llCoinContainer = itemView.findViewById(R.id.ll_coin_container);
            sdvCoin = itemView.findViewById(R.id.sdv_award);
            tvAward = itemView.findViewById(R.id.tv_award);
            tvAnswerInfo = itemView.findViewById(R.id.tv_answer_info);
        }
    }
}
