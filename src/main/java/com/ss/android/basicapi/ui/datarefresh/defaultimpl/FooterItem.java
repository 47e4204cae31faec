/*
 * Renders the load-more footer of a RecyclerView list from a FooterModel, showing one of three
 * layouts: loading, empty or retry. bindView reads the model's refreshStatus on each bind, so
 * changing the status and rebinding switches the layout. ViewHolder caches the views of
 * normal_footer_view, and the retry layout forwards taps to the model's OnLoadMoreRetryListener.
 */
package com.ss.android.basicapi.ui.datarefresh.defaultimpl;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.auto.refreshmanager.R;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.utils.RefreshManagerUIUtils;

import java.util.List;

public class FooterItem extends SimpleItem<FooterModel> {

    public FooterItem(FooterModel model, boolean isShell) {
        super(model, isShell);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.normal_footer_view;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, List self) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // In a staggered grid the footer would otherwise take a single column. Replacing its
        // params with full-span ones (-1 is MATCH_PARENT width, -2 is WRAP_CONTENT height)
        // stretches it across every span. The swap is skipped when the params are already
        // full-span, so no needless relayout is requested.
        if (mLayoutManager != null && mLayoutManager instanceof StaggeredGridLayoutManager){
            if (holder.itemView != null){
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                if (layoutParams != null && !layoutParams.isFullSpan()){
                    StaggeredGridLayoutManager.LayoutParams newLayoutParams = new StaggeredGridLayoutManager.LayoutParams(-1,-2);
                    newLayoutParams.setFullSpan(true);
                    holder.itemView.setLayoutParams(newLayoutParams);
                }
            }
        }
        if (mModel == null) return;
        // A recycled holder may still carry a retry listener from an earlier bind; clearing it
        // first means only the retry state below can receive taps.
        holder.retryLayout.setOnClickListener(null);
        // A status other than the three constants changes nothing else, leaving the layouts and
        // texts from the previous bind.
        switch (mModel.refreshStatus) {
            case FooterModel.STATUS_SHOW_LOADING_LAYOUT:
                RefreshManagerUIUtils.setViewVisibility(holder.emptyLayout, View.GONE);
                RefreshManagerUIUtils.setViewVisibility(holder.retryLayout, View.GONE);
                showLoadingView(holder);
                holder.emptyText.setText("");
                holder.retryText.setText("");
                holder.loadingText.setText(mModel.loadingMsg);
                break;
            case FooterModel.STATUS_SHOW_EMPTY_LAYOUT:
                hideLoadingView(holder);
                RefreshManagerUIUtils.setViewVisibility(holder.retryLayout, View.GONE);
                RefreshManagerUIUtils.setViewVisibility(holder.emptyLayout, View.VISIBLE);
                holder.retryText.setText("");
                holder.loadingText.setText("");
                holder.emptyText.setText(mModel.emptyMsg);
                break;
            case FooterModel.STATUS_SHOW_RETRY_LAYOUT:
                hideLoadingView(holder);
                RefreshManagerUIUtils.setViewVisibility(holder.emptyLayout, View.GONE);
                RefreshManagerUIUtils.setViewVisibility(holder.retryLayout, View.VISIBLE);
                holder.retryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read from the model at tap time, so one set after
                        // binding still receives the retry.
                        if (mModel.listener != null) {
                            mModel.listener.retryLoadMore();
                        }
                    }
                });
                holder.loadingText.setText("");
                holder.emptyText.setText("");
                holder.retryText.setText(mModel.retryMsg);
                break;
        }

    }

    /**
     * Stops both kinds of animation that can be on loadingCircle: a property animation from
     * animate() and the RotateAnimation set by showLoadingView.
     */
    private void hideLoadingView(ViewHolder holder) {
        RefreshManagerUIUtils.setViewVisibility(holder.loadingLayout, View.GONE);
        holder.loadingCircle.animate().cancel();
        holder.loadingCircle.clearAnimation();
    }

    /**
     * Clears any earlier rotation so each bind in the loading state starts one fresh spinner from
     * 0 degrees. The spinner turns 360 degrees around the view center every 500 ms and repeats
     * without end until hideLoadingView.
     */
    private void showLoadingView(ViewHolder holder) {
        RefreshManagerUIUtils.setViewVisibility(holder.loadingLayout, View.VISIBLE);
        holder.loadingCircle.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        holder.loadingCircle.setAnimation(rotateAnimation);
        holder.loadingCircle.startAnimation(rotateAnimation);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    protected boolean isFooterViewType() {
        return true;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout loadingLayout;
        LinearLayout emptyLayout;
        LinearLayout retryLayout;
        ImageView loadingCircle;
        TextView loadingText;
        TextView emptyText;
        TextView retryText;
        ImageView retryImg;

        public ViewHolder(View view) {
            super(view);
            loadingLayout = (LinearLayout) view.findViewById(R.id.lv_loading_layout);
            emptyLayout = (LinearLayout) view.findViewById(R.id.lv_empty_layout);
            retryLayout = (LinearLayout) view.findViewById(R.id.lv_retry_layout);
            loadingCircle = (ImageView) view.findViewById(R.id.loading_circle);
            loadingText = (TextView) view.findViewById(R.id.loading_text);
            emptyText = (TextView) view.findViewById(R.id.no_more_data_text);
            retryText = (TextView) view.findViewById(R.id.refresh_text);
            retryImg = (ImageView) view.findViewById(R.id.refresh_img);
        }
    }
}
