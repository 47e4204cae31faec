/*
 * Calls the subclass's onLoadMore when a LinearLayoutManager list comes to rest near the end of
 * its data or fully fits from the top. onScrolled keeps the last clear vertical direction, which
 * the idle check reads.
 */
package com.ss.android.basicapi.ui.simpleadapter.senior;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.basicapi.ui.struct.TimeChecker;

public abstract class LinearOnScrollListener extends RecyclerView.OnScrollListener {
    private final static float PRELOAD_RATIO = 0.9f;
    private LinearLayoutManager mLinearLayoutManager;
    private TimeChecker mScrollBottomTC;
    private int mDy;

    public LinearOnScrollListener(LinearLayoutManager layoutManager) {
        mLinearLayoutManager = layoutManager;
        // A zero duration lets checkDuration pass on every call, so only the position tests gate
        // loading.
        mScrollBottomTC = new TimeChecker(0);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Deltas of 1 pixel or less do not overwrite the stored direction.
        if (Math.abs(dy) > 1){
            mDy = dy;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = mLinearLayoutManager.getItemCount();
            int showCount = firstVisibleItem + visibleItemCount;

            View preView = mLinearLayoutManager.getChildAt(0);
            int ml = 0;
            if (preView != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) preView.getLayoutParams();
                ml = preView.getTop() - params.topMargin;
            }

            // Example: 20 items give a threshold of 18, so first position 12 plus 6 children loads
            // more after a downward scroll.
            boolean toBottom = (mDy > 0 && showCount >= totalItemCount * PRELOAD_RATIO);
            // True when everything is shown from position 0 with the first child flush at the top.
            boolean toTop = firstVisibleItem == 0 && showCount == totalItemCount && ml == 0;
            if ((toBottom || toTop) && mScrollBottomTC.checkDuration()) {
                onLoadMore();
            }
        }
    }

    public abstract void onLoadMore();
}
