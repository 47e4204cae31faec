/*
 * Renders a feed card with an optional title and a horizontal nested RecyclerView of new-car
 * cards, filled from the model's data builder. Each bind makes the card span the full width of a
 * staggered grid and sets its side margins by feed type. Payload binds stop there, while a full
 * bind rebuilds the inner adapter and listeners. Scroll position and offset are saved into the
 * model whenever the inner list stops scrolling and restored on first bind. A click on an inner
 * card records its position with setSubPos and is passed on to the card's own item click listener.
 */
package com.ss.android.globalcard.simpleitem;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.bean.FeedNewCarRecommendSingleBean;
import com.ss.android.globalcard.simplemodel.FeedNewCarRecommendListModel;

import java.util.List;

public class FeedNewCarRecommendListItem extends SimpleItem<FeedNewCarRecommendListModel> {
    /**
     * Five dp in pixels, used as a negative left and right margin so feed type 1 cards reach 5dp
     * past each edge.
     */
    private int dp5 = DimenHelper.dp2px(5f);

    public FeedNewCarRecommendListItem(FeedNewCarRecommendListModel model, boolean animate) {
        super(model, animate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_recycler_item_new_car_recommend;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new FeedNewCarRecommendListItem.ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int pos, List payloads) {
        if (mModel == null || viewHolder == null || viewHolder.itemView == null) {
            return;
        }

        final FeedNewCarRecommendListItem.ViewHolder h = (FeedNewCarRecommendListItem.ViewHolder) viewHolder;
        // Runs on every bind, payload binds included, because it comes before the payload early
        // return.
        mModel.reportShowEvent();

        // The new params copy only width and height, so any margins on the old params are lost;
        // the margin update below then sets margins on the new params, which is why it must come
        // after this step.
        if (mLayoutManager != null && mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) h.itemView.getLayoutParams();
            if (params != null && !params.isFullSpan()) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(params.width, params.height);
                lp.setFullSpan(true);
                h.itemView.setLayoutParams(lp);
            }
        }

        // The else branch resets margins to zero, so a recycled view that was bound with feed type
        // 1 does not keep the negative margins.
        if (mModel.getFeedType() == 1) {
            DimenHelper.updateLayoutMargin(h.itemView, -1 * dp5, 0, -1 * dp5, 0);
        } else {
            DimenHelper.updateLayoutMargin(h.itemView, 0, 0, 0, 0);
        }

        // A payload bind refreshes only span and margins and leaves the title and inner list as
        // they are.
        if (payloads != null && !payloads.isEmpty()) {
            return;
        }

        if (mModel.card_content != null && !TextUtils.isEmpty(mModel.card_content.title)) {
            UIUtils.setViewVisibility(h.mTvTitle, View.VISIBLE);
            h.mTvTitle.setText(mModel.card_content != null && !TextUtils.isEmpty(mModel.card_content.title) ? mModel.card_content.title : "");
        } else {
            UIUtils.setViewVisibility(h.mTvTitle, View.GONE);
        }

        final LinearLayoutManager layoutManager;
        if (h.mRvNewCardRecommend != null) {
            layoutManager = new LinearLayoutManager(h.mRvNewCardRecommend.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            h.mRvNewCardRecommend.setLayoutManager(layoutManager);
            // A full bind builds a new adapter from the model's data builder each time, so the
            // inner list always shows the currently bound model.
            SimpleAdapter adapter = new SimpleAdapter(h.mRvNewCardRecommend, mModel.getSimpleDataBuilder())
                    .setOnItemListener(new SimpleAdapter.OnItemListener() {
                        @Override
                        public void onClick(RecyclerView.ViewHolder holder, int position, int dataPosition) {
                            super.onClick(holder, position, dataPosition);
                            // Only clicks on the single new-car card type are handled. The child
                            // position is stored with setSubPos, then performClick fires the
                            // listener set below from getOnItemClickListener, so the outer item
                            // click logic handles the child click.
                            if (holder.getItemViewType() == GlobalTypeConstant.FEED_NEW_CAR_RECOMMEND_CARD) {
                                setSubPos(position);
                                h.mRvNewCardRecommend.performClick();
                            }

                        }
                    });

            h.mRvNewCardRecommend.setAdapter(adapter);
            setupDivider(h);

            h.mRvNewCardRecommend.setOnClickListener(getOnItemClickListener());
            // The ViewHolder is reused across models, so the previous listener is removed first.
            // Otherwise listeners would stack and keep saving position and reporting events for
            // models bound earlier.
            if (h.mScrollListener != null) {
                h.mRvNewCardRecommend.removeOnScrollListener(h.mScrollListener);
            }
            h.mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        getPositionAndOffset(h);
                        final int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        if (mModel != null && mModel.list != null && !mModel.list.isEmpty()) {
                            // Clamps to the last list index, e.g. size 5 with last visible 7 gives
                            // 4. A result of 0, or RecyclerView.NO_POSITION (-1), sends no event.
                            int ticketPos = lastVisiblePosition >= mModel.list.size() ? mModel.list.size() - 1 : lastVisiblePosition;
                            if (ticketPos > 0) {
                                FeedNewCarRecommendSingleBean bean = mModel.list.get(ticketPos);
                                GlobalCardModule.getEventCallback().reportClickEvent("category_series_card_slide", bean.series_id, bean.series_name, "100860", null);
                            }

                        }
                    }
                }
            };
            h.mRvNewCardRecommend.addOnScrollListener(h.mScrollListener);
            // The saved position is restored only on the first bind. Later full binds keep
            // whatever position the new layout manager starts at.
            if (isFirstBind()) {
                scrollToPosition(h);
            }
        }

    }

    /**
     * Reads the first attached child, which may be partly off screen so its left edge can be
     * negative, and stores that edge and its adapter position in the model. This assumes bindView
     * has already set a LinearLayoutManager.
     */
    private void getPositionAndOffset(FeedNewCarRecommendListItem.ViewHolder h) {
        if (h != null && mModel != null && h.mRvNewCardRecommend != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) h.mRvNewCardRecommend.getLayoutManager();
            View topView = layoutManager.getChildAt(0);
            if (topView != null) {
                mModel.lastOffset = topView.getLeft();
                mModel.lastPosition = layoutManager.getPosition(topView);
            }
        }
    }

    private void scrollToPosition(FeedNewCarRecommendListItem.ViewHolder h) {
        if (h != null && mModel != null && h.mRvNewCardRecommend != null) {
            // A negative lastPosition skips the restore, so the list keeps its default start.
            if (h.mRvNewCardRecommend.getLayoutManager() != null && mModel.lastPosition >= 0) {
                ((LinearLayoutManager) h.mRvNewCardRecommend.getLayoutManager()).scrollToPositionWithOffset(mModel.lastPosition, mModel.lastOffset);
            }
        }
    }

    /**
     * Shows a thin divider line only when both this card's and the next card's blank types are 0.
     * In every other case it shows the divider block.
     */
    private void setupDivider(FeedNewCarRecommendListItem.ViewHolder h) {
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
        return GlobalTypeConstant.FEED_NEW_CAR_RECOMMEND_ITEM;
    }

    /**
     * Also holds the inner list's current scroll listener so a later bind can remove it before
     * adding a new one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView mRvNewCardRecommend;
        public TextView mTvTitle;
        View dividerBlock;
        View dividerLine;
        RecyclerView.OnScrollListener mScrollListener;

        public ViewHolder(final View itemView) {
            super(itemView);
            mRvNewCardRecommend = itemView.findViewById(R.id.recycler_new_car_recommend);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            dividerBlock = itemView.findViewById(R.id.divider_block);
            dividerLine = itemView.findViewById(R.id.divider_line);
        }
    }
}
