/*
 * Calls onLoadMore when a StaggeredGridLayoutManager list stops past 60% of its items after a
 * downward scroll, at most once per 600 ms. It also remembers whether the list reached position 16
 * or beyond, and when it later comes to rest at position 0 it clears that flag and refreshes the
 * whole adapter once.
 */
package com.ss.android.basicapi.ui.simpleadapter.senior;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.ss.android.basicapi.ui.struct.TimeChecker;

public abstract class StaggerOnScrollListener extends RecyclerView.OnScrollListener {
    private final static float PRELOAD_RATIO = 0.6f;
    private StaggeredGridLayoutManager mLinearLayoutManager;
    private TimeChecker mScrollBottomTC;
    private TimeChecker mScrollTopTC;
    private int mDy;
    private boolean mHasDrag;

    public StaggerOnScrollListener(StaggeredGridLayoutManager layoutManager) {
        mLinearLayoutManager = layoutManager;
        mScrollBottomTC = new TimeChecker(600L);
        mScrollTopTC = new TimeChecker(600L);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (Math.abs(dy) > 1){
            mDy = dy;
        }
        int[] ids = mLinearLayoutManager.findFirstVisibleItemPositions(null);
        // Takes the smaller of the first two span positions, so the layout needs at least two
        // spans.
        int firstVisibleItem = (ids[0] < ids[1] ? ids[0] : ids[1]);
        if (firstVisibleItem >= 16 && !mHasDrag){
            mHasDrag = true;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int[] ids = mLinearLayoutManager.findFirstVisibleItemPositions(null);
            int firstVisibleItem = (ids[0] < ids[1] ? ids[0] : ids[1]);
            if (firstVisibleItem == 0 && mHasDrag){
                mHasDrag = false;
                onTop(recyclerView);
            }
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = mLinearLayoutManager.getItemCount();
            int showCount = firstVisibleItem + visibleItemCount;
            // Example: with 50 items the threshold is 30, so first position 24 plus 6 children
            // triggers a load.
            boolean toBottom = (mDy > 0 && showCount >= totalItemCount * PRELOAD_RATIO);
            if (toBottom && mScrollBottomTC.checkDuration()){
                onLoadMore();
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every item; nothing happens when no adapter is set.
     */
    private void onTop(RecyclerView v){
        if (v.getAdapter() != null){
            v.getAdapter().notifyDataSetChanged();
        }
    }

    public abstract void onLoadMore();
}
