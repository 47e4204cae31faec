/*
 * Decides when a host view is actually on screen for its bound Impression and fires that
 * Impression's listeners. Visibility is recomputed on view-tree scroll changes, on attach, on
 * visibility change, on bind and on resume. Every flip of mIsVisibleToUser goes through
 * invokeListeners, which delays the impression callback by the minimum viewability duration and
 * passes hide events straight on. An internal listener turns those flips into duration recording
 * on the Impression. A detach that follows onDataRefreshed is deferred on a main-looper Handler so
 * a quick reattach cancels it.
 */
package com.bytedance.article.common.impression;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
class ImpressionHelper {
    /**
     * Milliseconds to wait before acting on a detach that follows onDataRefreshed.
     */
    private static final int DELAY_CHECK_DETACH_INTERVAL = 300;

    private View mImpressionView;
    private Impression mImpression;

    /**
     * Display size in pixels, refreshed on every size change, used as outer bounds in
     * computeVisibility.
     */
    private int mScreenWidth, mScreenHeight;

    /**
     * Last reported state; listeners fire only when this flips.
     */
    private boolean mIsVisibleToUser;
    private boolean mTemporaryIgnoreViewDetached; //跳转Activity时不认为View Detached
    private boolean mIsAttached;
    private boolean mIsPendingDetached; //a delayed detach check is scheduled

    private Handler mHandler;

    /**
     * Guard so the scroll listener is added once and removed only if it was added.
     */
    private boolean mAddedOnScrollChangedListener = false;
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver
            .OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            computeVisibility();
        }
    };

    /**
     * Cancelled on every new transition and on rebind, so the view must stay visible for the whole
     * delay before the impression fires.
     */
    private Runnable mPendingImpressionTask = new Runnable() {
        @Override
        public void run() {
            invokeImpressionListener();
        }
    };

    /**
     * Clears the pending flag first so performDetach does not return early. Since
     * mTemporaryIgnoreViewDetached was reset when this was posted, performDetach then reports
     * hidden.
     */
    private Runnable mPendingCheckDetachTask = new Runnable() {
        @Override
        public void run() {
            mIsPendingDetached = false;
            performDetach();
        }
    };

    private View mRootView;


    /**
     * Turns visibility flips into start and pause of the Impression's timer, only when duration
     * recording was requested.
     */
    private OnVisibilityChangedListener mImpressionVisibilityChangedListener = new OnVisibilityChangedListener() {
        @Override
        public void onVisibilityChanged(boolean isVisibleToUser) {
            if (mImpression != null && mImpression.needRecordDuration()) {
                if (isVisibleToUser) {
                    mImpression.start();
                } else {
                    mImpression.pause();
                }
            }
        }
    };

    public ImpressionHelper(@NonNull View view) {
        mImpressionView = view;
        mHandler = new Handler(Looper.getMainLooper());

        mScreenWidth = mImpressionView.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mImpressionView.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Early returns leave mIsVisibleToUser unchanged rather than reporting hidden. Hiding is left
     * to onVisibilityChanged, performDetach and pauseImpression.
     */
    private void computeVisibility() {
        if (mImpressionView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (mImpressionView.getParent() == null) {
            return;
        }

        if (!mImpressionView.isShown() || !isImpressionEnabled()) {
            return;
        }

        Rect rect = new Rect();
        boolean visible = false;
        boolean globalRet = mImpressionView.getGlobalVisibleRect(rect);
        if (globalRet) {
            int top = rect.top;
            int bottom = rect.bottom;
            int left = rect.left;
            int right = rect.right;

            mRootView = null;   //防止mRootView被缓存了，清除缓存后重新获取
            // Visible only if the clipped rect overlaps both the cached screen bounds and the root
            // view's bounds.
            visible = bottom > 0 && bottom > getRootViewInner().getTop()
                    && top < mScreenHeight && top < getRootViewInner().getBottom()
                    && right > 0 && right > getRootViewInner().getLeft()
                    && left < mScreenWidth && left <= getRootViewInner().getRight();

            // Example: a 300x400 view with a 300x100 visible rect gives min(1.0, 0.25) = 0.25, so
            // a 0.5 threshold fails; the check is strict, so exactly equal also fails.
            float percent = mImpression != null ? mImpression.mMinViewablityPercentage : 0f;
            if (visible && percent > 0f) {
                float percentW = rect.width() / ((float) mImpressionView.getWidth());
                float percentH = rect.height() / ((float) mImpressionView.getHeight());
                percent = Math.min(percentW, percentH);
                visible = percent > mImpression.mMinViewablityPercentage;
            }
        }
        if (mIsVisibleToUser != visible) {
            mIsVisibleToUser = visible;
            invokeListeners(mIsVisibleToUser);
        }
    }

    /**
     * With no Impression bound, tracking counts as enabled.
     */
    private boolean isImpressionEnabled() {
        return mImpression != null ? mImpression.isImpressionEnabled() : true;
    }

    private View getRootViewInner() {
        if (mRootView == null) {
            mRootView = mImpressionView.getRootView();
        }
        return mRootView;
    }

    void onSizeChanged(int w, int h, int oldw, int oldh) {
        mScreenWidth = mImpressionView.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mImpressionView.getResources().getDisplayMetrics().heightPixels;
    }


    private void addOnScrollChangedListener() {
        if (!mAddedOnScrollChangedListener) {
            mAddedOnScrollChangedListener = true;
            mImpressionView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
        }
    }

    private void removeOnScrollChangedListener() {
        if (mAddedOnScrollChangedListener) {
            mAddedOnScrollChangedListener = false;
            mImpressionView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        }
    }

    void onAttachedToWindow() {
        addOnScrollChangedListener();
        performAttach();
    }

    void onDetachedFromWindow() {
        removeOnScrollChangedListener();
        performDetach();
    }

    /**
     * Handled like a real detach, so a preceding onDataRefreshed defers it too.
     */
    void onStartTemporaryDetach() {
        removeOnScrollChangedListener();
        performDetach();
    }

    void onFinishTemporaryDetach() {
        addOnScrollChangedListener();
        performAttach();
    }

    /**
     * Cancels any deferred detach so a quick reattach reports nothing. Recomputes only while
     * hidden, since a visible state needs no refresh.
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
     * mIsAttached drops even when a detach is already pending; the second detach then returns
     * early and leaves the first timer running.
     */
    private void performDetach() {
        mIsAttached = false;
        if (mIsPendingDetached) {
            return;
        }

        mHandler.removeCallbacks(mPendingCheckDetachTask);
        if (mTemporaryIgnoreViewDetached) {
            mHandler.postDelayed(mPendingCheckDetachTask, DELAY_CHECK_DETACH_INTERVAL);

            mTemporaryIgnoreViewDetached = false;
            mIsPendingDetached = true;
        } else {
            if (mIsVisibleToUser) {
                mIsVisibleToUser = false;
                invokeListeners(mIsVisibleToUser);
            }
        }
    }

    void onVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE && mImpressionView.isShown()) {
            addOnScrollChangedListener();
            if (!mIsVisibleToUser) {
                computeVisibility();
            }
        } else {
            removeOnScrollChangedListener();
            if (mIsVisibleToUser) {
                mIsVisibleToUser = false;
                invokeListeners(mIsVisibleToUser);
            }
        }
    }

    /**
     * Returns before any listener runs when the Impression is disabled or user-paused, though
     * callers have already flipped the state. Hide events, and events with no Impression bound, go
     * straight to the visibility listeners.
     */
    private void invokeListeners(boolean visibility) {
        if (!isImpressionEnabled()) {
            return;
        }
        mHandler.removeCallbacks(mPendingImpressionTask);
        if (mImpression != null && visibility) {
            if (mImpression.mMinViewablityDuration == 0) {
                invokeImpressionListener();
            } else {
                mHandler.postDelayed(mPendingImpressionTask, mImpression.mMinViewablityDuration);
            }
        } else {
            if (mImpression != null && mImpression.mOnVisibilityChangedListener != null) {
                mImpression.mOnVisibilityChangedListener.onVisibilityChanged(visibility);
            }
            if (mImpressionVisibilityChangedListener != null) {
                mImpressionVisibilityChangedListener.onVisibilityChanged(visibility);
            }
        }
    }

    /**
     * Order matters: visibility listener, impression listener with the first-time flag, then the
     * internal listener that starts recording.
     */
    private void invokeImpressionListener() {
        if (mImpression != null) {
            if (mImpression.mOnVisibilityChangedListener != null) {
                mImpression.mOnVisibilityChangedListener.onVisibilityChanged(true);
            }

            if (mImpression.mOnImpressionListener != null) {
                mImpression.mOnImpressionListener.onImpression(!mImpression.mHasFirstImpressionInvoked);
                mImpression.mHasFirstImpressionInvoked = true;
            }
            if (mImpressionVisibilityChangedListener != null) {
                mImpressionVisibilityChangedListener.onVisibilityChanged(true);
            }

            // With nothing left to notify or record, the Impression is switched off for good, so
            // computeVisibility returns early from then on.
            if (!mImpression.needRecordDuration() && mImpression.mOnImpressionListener == null
                    && mImpression.mOnVisibilityChangedListener == null) {
                mImpression.setImpressionEnabled(false);
                mIsVisibleToUser = false;
            }
        }
    }

    /**
     * On a switch while visible, the old Impression is told it is hidden and its timer paused. The
     * pending task is removed because it reads mImpression when it runs and would otherwise fire
     * for the new one. Visibility is recomputed even when the same Impression is rebound.
     */
    public void bindImpression(Impression impression) {
        if (mImpression != impression) {
            if (mIsVisibleToUser) {
                if (mImpression != null && mImpression.mOnVisibilityChangedListener != null) {
                    mImpression.mOnVisibilityChangedListener.onVisibilityChanged(false);
                }
                mImpressionVisibilityChangedListener.onVisibilityChanged(false);
                mIsVisibleToUser = false;
            }
            mHandler.removeCallbacks(mPendingImpressionTask);
            mImpression = impression;
        }

        computeVisibility();
    }

    public void resumeImpression() {
        if (mImpression != null) {
            mImpression.setInitiativePaused(false);
        }
        computeVisibility();
    }

    /**
     * invokeListeners must run before setInitiativePaused(true), because it does nothing once the
     * Impression reports disabled.
     */
    public void pauseImpression() {
        if (mIsVisibleToUser) {
            invokeListeners(false);
            mIsVisibleToUser = false;
        }
        if (mImpression != null) {
            mImpression.setInitiativePaused(true);
        }
    }

    /**
     * Affects only the next detach; the flag is cleared by attach or when that detach is handled.
     */
    public void onDataRefreshed() {
        mTemporaryIgnoreViewDetached = true;
    }

    public boolean isAttached() {
        return mIsAttached;
    }
}
