/*
 * Binds a question card in a single-column list: a formatted title, an optional image grid, and a
 * footer that changes with the question's state. bindView runs only on a full bind (no payloads),
 * and always in the order title, images, footer, then the whole-item click. When the question is
 * missing or its status is 0, the footer offers a reply action with an optional reward. Otherwise
 * it shows the answer count, status text, participation text and the first comment as the best
 * answer. Every tap target reuses the same item click listener, so the listener can tell clicks
 * apart only through state written into the model.
 */
package com.ss.android.globalcard.simpleitem.Wenda;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.ss.android.globalcard.bean.CommentBean;
import com.ss.android.globalcard.bean.ImageUrlBean;
import com.ss.android.globalcard.bean.ThreadCellImageBean;
import com.ss.android.globalcard.bean.UgcWendaInfo;
import com.ss.android.globalcard.simplemodel.wenda.WendaModel;
import com.ss.android.globalcard.ui.helper.TextViewHelper;
import com.ss.android.globalcard.ui.view.ImageGridLayout;
import com.ss.android.globalcard.ui.view.WendaBestAnswerView;

import java.util.ArrayList;
import java.util.List;

public class WendaItem extends SimpleItem<WendaModel> {
    /**
     * Icon size for the reward image, passed as both width and height when the icon is loaded.
     */
    private final int dp16 = DimenHelper.dp2bitmapSize(16);

    public WendaItem(WendaModel model, boolean animate) {
        super(model, animate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_recycle_item_wenda;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindView(final RecyclerView.ViewHolder holder, int i, List list) {
        if (holder != null && mModel != null) {
            // The show event is reported on every bind, including partial payload binds that
            // change nothing else.
            mModel.reportShowEvent();
            ViewHolder h = (ViewHolder) holder;
            // Views are rebuilt only on a full bind; a bind with payloads leaves the holder
            // exactly as it was.
            if (list == null || list.isEmpty()) {
                bindTitle(h);
                bindImageGridLayout(h);
                bindComment(h);
                h.itemView.setOnClickListener(getOnItemClickListener());
            }
        }
    }

    private void bindTitle(ViewHolder h) {
        if (h == null) {
            return;
        }
        h.mTvTitle.setText(TextViewHelper.getFormattedWendaTitle(h.mTvTitle.getContext(), mModel.content));
    }

    private void bindImageGridLayout(ViewHolder h) {
        if (h == null) {
            return;
        }
        List<ImageUrlBean> imageUrlBeanList = convertImageUrlList();
        if (imageUrlBeanList.isEmpty()) {
            h.mImageGridLayout.setVisibility(View.GONE);
        } else {
            h.mImageGridLayout.setVisibility(View.VISIBLE);
            h.mImageGridLayout.bindImageData(imageUrlBeanList);
            h.mImageGridLayout.setOnClickListener(getOnItemClickListener());
        }
    }

    private void bindComment(final ViewHolder h) {
        if (h == null) {
            return;
        }
        final UgcWendaInfo questionInfo = mModel.question_info;
        // A null question info is treated like status 0, so the reply footer shows. Only the
        // reward row is hidden in that case, because there is no icon or amount to display.
        if (questionInfo == null || questionInfo.status == 0) {
            h.mRLReplyInfoContainer.setVisibility(View.VISIBLE);
            h.mLLAnswerInfoContainer.setVisibility(View.GONE);
            h.mBestAnswerView.setVisibility(View.GONE);
            if (questionInfo != null) {
                UIUtils.setViewVisibility(h.mllCoinContainer, View.VISIBLE);
                GlobalCardModule.getDisplayCallback().displayImage(h.mSdvAward, questionInfo.award_icon_url, dp16, dp16);
                h.mTvAward.setText(questionInfo.send_award);
            } else {
                UIUtils.setViewVisibility(h.mllCoinContainer, View.GONE);
            }
            h.mTvReply.setOnClickListener(getOnItemClickListener());
        } else {
            h.mRLReplyInfoContainer.setVisibility(View.GONE);
            h.mLLAnswerInfoContainer.setVisibility(View.VISIBLE);
            // The answer count is inserted into the format string resource; for example, a
            // comment_count of 3 fills the resource's placeholder with 3.
            h.mTvAnswerCount.setText(String.format(h.mTvAnswerCount.getContext().getString(R.string.wenda_answer_count), mModel.comment_count));
            // The status text and participation text are each hidden when empty, so a recycled
            // holder does not show text left over from an earlier question.
            if (TextUtils.isEmpty(questionInfo.status_display)) {
                h.mTvAnswerStatus.setVisibility(View.GONE);
            } else {
                h.mTvAnswerStatus.setVisibility(View.VISIBLE);
                h.mTvAnswerStatus.setText(questionInfo.status_display);
            }
            if (TextUtils.isEmpty(questionInfo.participated)) {
                h.mTvAnswerInfo.setVisibility(View.GONE);
            } else {
                h.mTvAnswerInfo.setVisibility(View.VISIBLE);
                h.mTvAnswerInfo.setText(questionInfo.participated);
            }
            if (mModel.comment_list == null || mModel.comment_list.isEmpty()) {
                h.mBestAnswerView.setVisibility(View.GONE);
            } else {
                h.mBestAnswerView.setVisibility(View.VISIBLE);
                // Only the first comment is shown, as the best answer; any later comments are
                // ignored here.
                CommentBean commentBean = mModel.comment_list.get(0);
                h.mBestAnswerView.bindData(commentBean, new WendaBestAnswerView.OnBestAnswerClickListener() {
                    @Override
                    public void onUserInfoClick(String schema) {
                        // The author link's schema is stored on the model before the click is
                        // simulated. The shared item click listener can then read it and open the
                        // author rather than the question.
                        mModel.click_comment_author_schema = schema;
                        // performClick fires whichever listener is on the view at click time,
                        // which is the item listener set just below, not one set inside bindData.
                        h.mBestAnswerView.performClick();
                    }
                });
                h.mBestAnswerView.setOnClickListener(getOnItemClickListener());
            }
        }

    }

    /**
     * Copies height, width, url and type from each non-null thread image into the bean type the
     * grid expects. Null entries are skipped, and the result is an empty list, never null, when
     * the model has no images, so callers can test isEmpty directly.
     */
    private List<ImageUrlBean> convertImageUrlList() {
        List<ImageUrlBean> imageUrlBeanList = new ArrayList<>();
        List<ThreadCellImageBean> imageBeanList = mModel.image_list;
        if (imageBeanList != null) {
            for (ThreadCellImageBean imageBean : mModel.image_list) {
                if (imageBean != null) {
                    ImageUrlBean imageUrlBean = new ImageUrlBean();
                    imageUrlBean.height = imageBean.height;
                    imageUrlBean.width = imageBean.width;
                    imageUrlBean.url = imageBean.url;
                    imageUrlBean.type = imageBean.type;
                    imageUrlBeanList.add(imageUrlBean);
                }
            }
        }
        return imageUrlBeanList;
    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.GLOBAL_WENDA_ITEM;
    }

    /**
     * Looks up every child view once, when the holder is created, so binds can reuse the
     * references for recycled rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        ImageGridLayout mImageGridLayout;

        LinearLayout mLLAnswerInfoContainer;
        TextView mTvAnswerCount;
        TextView mTvAnswerStatus;
        TextView mTvAnswerInfo;
        WendaBestAnswerView mBestAnswerView;

        RelativeLayout mRLReplyInfoContainer;
        LinearLayout mllCoinContainer;
        SimpleDraweeView mSdvAward;
        TextView mTvAward;
        TextView mTvReply;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mImageGridLayout = itemView.findViewById(R.id.igl_image_grid);
            mLLAnswerInfoContainer = itemView.findViewById(R.id.ll_answer_info_container);
            mTvAnswerCount = itemView.findViewById(R.id.tv_answer_count);
            mTvAnswerStatus = itemView.findViewById(R.id.tv_answer_status);
            mTvAnswerInfo = itemView.findViewById(R.id.tv_answer_info);
            mBestAnswerView = itemView.findViewById(R.id.best_answer_view);
            mRLReplyInfoContainer = itemView.findViewById(R.id.rl_reply_container);
            mllCoinContainer = itemView.findViewById(R.id.ll_coin_container);
            mSdvAward = itemView.findViewById(R.id.sdv_award);
            mTvAward = itemView.findViewById(R.id.tv_award);
            mTvReply = itemView.findViewById(R.id.tv_reply);
        }
    }
}
