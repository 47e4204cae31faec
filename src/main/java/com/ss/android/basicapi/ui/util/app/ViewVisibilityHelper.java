/*
 * Tracks whether one view is on screen for the user and reports each change through a listener.
 * The host view forwards its attach, detach, temporary-detach, visibility and size callbacks here.
 * Attaching registers a scroll-changed listener on the view tree so that each scroll reruns
 * computeVisibility, which checks the view's global visible rect against the screen size and the
 * root view bounds. mIsVisibleToUser holds the last reported state, so the listener fires only on
 * a change. After onDataRefreshed, the next detach waits 300 ms before reporting, and an attach
 * within that time cancels it.
 */
package com.ss.android.basicapi.ui.util.app;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewVisibilityHelper {

    /**
     * Delay in milliseconds before a detach flagged by onDataRefreshed is reported.
     */
    private static final int DELAY_CHECK_DETACH_INTERVAL = 300; // 300ms

    /**
     * Keeps the scroll listener from being added twice or removed when it was never added.
     */
    private boolean mAddedOnScrollChangedListener = false;

    private View mImpressionView;

    /**
     * An int clamped to 0 or 1. With 1, the view counts as visible only when its full width and
     * height are visible.
     */
    private int mMinViewabilityPercentage = 0; // 取值[0, 1]

    private boolean mIsVisibleToUser;
    private boolean mIsAttached;
    /**
     * Set by onDataRefreshed and consumed by the next performDetach.
     */
    private boolean mTemporaryIgnoreViewDetached;
    /**
     * True while the delayed detach check is posted, so further detaches do not repost it.
     */
    private boolean mIsPendingDetached;

    /**
     * Bound to the main looper, so the delayed detach check runs on the UI thread.
     */
    private Handler mHandler;

    private ViewVisibilityChangedListener mOnViewVisibilityChangedListener;

    // 屏幕宽高
    private int mScreenWidth, mScreenHeight;

    public void setViewVisibilityHelper(ViewVisibilityHelper helper) {
    }

    /**
     * Leaves the view null. setImpressionView must be called before visibility can be computed,
     * since computeVisibility returns early while it is null.
     */
    public ViewVisibilityHelper() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public ViewVisibilityHelper(@NonNull View view) {
        mImpressionView = view;
        mHandler = new Handler(Looper.getMainLooper());
        // Screen size is cached here and refreshed only by setImpressionView and onSizeChanged.
        mScreenWidth = mImpressionView.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mImpressionView.getResources().getDisplayMetrics().heightPixels;
    }

    public void setImpressionView(@NonNull View view) {
        mImpressionView = view;
        mScreenWidth = mImpressionView.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mImpressionView.getResources().getDisplayMetrics().heightPixels;
    }

    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

        @Override
        public void onScrollChanged() {
            computeVisibility();
        }
    };

    /**
     * Any early return keeps the last reported state, so a view that is gone, detached or hidden
     * only reports false through the detach or visibility paths.
     */
    private void computeVisibility() {
        if (mImpressionView == null) {
            return;
        }
        if (mImpressionView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (mImpressionView.getParent() == null) {
            return;
        }
        if (!mImpressionView.isShown()) {
            return;
        }
        if (!isImpressionEnabled()) {
            return;
        }

        boolean isVisibleToUser = false;
        final Rect impressionRect = new Rect();
        // Returns false when no part of the view is visible in the window, leaving the result
        // false.
        boolean hasRect = mImpressionView.getGlobalVisibleRect(impressionRect);
        if (hasRect) {
            final int impressionTop = impressionRect.top;
            final int impressionBottom = impressionRect.bottom;
            final int impressionLeft = impressionRect.left;
            final int impressionRight = impressionRect.right;

            // Clears the cache so every computation reads the current root view.
            mRootView = null; // refresh the cached root view
            // The visible rect must overlap both the screen, from 0 to the cached width and
            // height, and the root view's bounds on all four sides.
            if ((impressionBottom > 0) && (impressionBottom > getRootViewInner().getTop())
                    && (impressionTop < mScreenHeight)
                    && (impressionTop < getRootViewInner().getBottom())
                    && (impressionRight > 0)
                    && (impressionRight > getRootViewInner().getLeft())
                    && (impressionLeft < mScreenWidth)
                    && (impressionLeft <= getRootViewInner().getRight())) {
                if (mMinViewabilityPercentage > 0) {
                    // For a 100x200 view with a visible rect of 100x50, wp is 1.0 and hp is 0.25,
                    // so p is 0.25 and fails a threshold of 1.
                    final float wp = impressionRect.width() / (float) (mImpressionView.getWidth());
                    final float hp = impressionRect.height() / (float) (mImpressionView.getHeight());
                    final float p = Math.min(wp, hp);
                    if (p >= mMinViewabilityPercentage) {
                        isVisibleToUser = true;
                    }
                } else {
                    isVisibleToUser = true;
                }
            }
        }

        // Reports only a change of state, so repeated scrolls that keep the view visible do not
        // refire the listener.
        if (mIsVisibleToUser != isVisibleToUser) {
            mIsVisibleToUser = isVisibleToUser;
            invokeListeners(isVisibleToUser);
        }
    }

    private View mRootView;

    private View getRootViewInner() {
        if (mRootView == null) {
            mRootView = mImpressionView.getRootView();
        }
        return mRootView;
    }

    /**
     * 可见性比例的设置
     *
     * @param minViewabilityPercentage
     */
    public void setMinViewablityPercentage(int minViewabilityPercentage) {
        // Clamps the input: 5 becomes 1 and -2 becomes 0.
        mMinViewabilityPercentage = Math.min(1, Math.max(0, minViewabilityPercentage));
    }

    /**
     * 可见性监听
     *
     * @param listener
     */
    public void setViewVisibilityChangedListener(ViewVisibilityChangedListener listener) {
        mOnViewVisibilityChangedListener = listener;
    }

    /**
     * The size arguments are ignored; only the display metrics are read again.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mImpressionView != null) {
            mScreenWidth = mImpressionView.getResources().getDisplayMetrics().widthPixels;
            mScreenHeight = mImpressionView.getResources().getDisplayMetrics().heightPixels;
        }
    }

    private void addOnScrollChangedListener() {
        if (mImpressionView != null && !mAddedOnScrollChangedListener) {
            mAddedOnScrollChangedListener = true;
            mImpressionView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
        }
    }

    private void removeOnScrollChangedListener() {
        if (mImpressionView != null && mAddedOnScrollChangedListener) {
            mAddedOnScrollChangedListener = false;
            mImpressionView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        }
    }

    public void onAttachedToWindow() {
        addOnScrollChangedListener();
        performAttach();
    }

    public void onDetachedFromWindow() {
        removeOnScrollChangedListener();
        performDetach();
    }

    public void onStartTemporaryDetach() {
        removeOnScrollChangedListener();
        performDetach();
    }

    public void onFinishTemporaryDetach() {
        addOnScrollChangedListener();
        performAttach();
    }

    /**
     * Cancels any pending delayed detach, so a quick detach and reattach after onDataRefreshed
     * never reports false. It recomputes only when the last state was not visible.
     */
    private void performAttach() {
        mIsAttached = true;
        mHandler.removeCallbacks(mPendingCheckDetachTask);
        mIsPendingDetached = false;
        mTemporaryIgnoreViewDetached = false;
        if (!mIsVisibleToUser) {
            computeVisibility();
        }
    }

    /**
     * If the delayed check is already posted, nothing more happens. Otherwise a flagged detach
     * posts the check and clears the flag. When that check runs 300 ms later, it calls back here
     * with the flag false and reports false if still marked visible.
     */
    private void performDetach() {
        mIsAttached = false;
        if (!mIsPendingDetached) {
            mHandler.removeCallbacks(mPendingCheckDetachTask);
            if (mTemporaryIgnoreViewDetached) {
                mHandler.postDelayed(mPendingCheckDetachTask, DELAY_CHECK_DETACH_INTERVAL);
                mTemporaryIgnoreViewDetached = false;
                mIsPendingDetached = true;
            } else if (mIsVisibleToUser){
                mIsVisibleToUser = false;
                invokeListeners(false);
            }
        }
    }

    /**
     * A visible state also needs isShown, because an ancestor may hide the view. Otherwise scroll
     * tracking stops and a visible state is reported as lost.
     */
    public void onVisibilityChanged(int visibility) {
        if (mImpressionView != null) {
            if (visibility == View.VISIBLE && mImpressionView.isShown()) {
                addOnScrollChangedListener();
                if (!mIsVisibleToUser) {
                    computeVisibility();
                }
            } else {
                removeOnScrollChangedListener();
                if (mIsVisibleToUser){
                    mIsVisibleToUser = false;
                    invokeListeners(false);
                }
            }
        }
    }

    private boolean isImpressionEnabled() {
        return true;
    }

    private void invokeListeners(boolean isVisibleToUser) {
        if (isImpressionEnabled() && mOnViewVisibilityChangedListener != null) {
            mOnViewVisibilityChangedListener.onVisibilityChanged(isVisibleToUser);
        }
    }

    /**
     * Clears the pending mark first, so performDetach does not take its early skip.
     */
    private Runnable mPendingCheckDetachTask = new Runnable() {

        @Override
        public void run() {
            mIsPendingDetached = false;
            performDetach();
        }
    };
    
    /**
     * After pauseImpression has cleared the state, this reports true again if the view is still on
     * screen.
     */
    public void resumeImpression() {
        computeVisibility();
    }
    
    /**
     * Reports false without removing the scroll listener, so the next scroll may report visible
     * again.
     */
    public void pauseImpression() {
        if (mIsVisibleToUser) {
            invokeListeners(false);
            mIsVisibleToUser = false;
        }
    }
    
    /**
     * call this method when data refreshed to ignore the onDetachedFromWindow->onAttachedToWindow
     * change of mIsVisibleToUser.
     */
    public void onDataRefreshed() {
        // Only arms the next performDetach; it reports nothing itself.
        mTemporaryIgnoreViewDetached = true;
    }

    public boolean isAttached() {
        return mIsAttached;
    }

}
