/*
 * ScrollView that sends raw scroll offsets to one listener and a delayed scroll-finished event to
 * another, with a direction read from a MotionEventHelper that sees every touch event. Each scroll
 * change reposts the finish task, so the finish callback fires only after scrolling has stopped
 * for 100 ms. The first child is cached as the content for the bottom test.
 */
package com.ss.android.basicapi.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class SimpleScrollView extends ScrollView {

    /**
     * Receives every touch event from dispatchTouchEvent, and its direction() value is what the
     * finish listener is given.
     */
    private MotionEventHelper mMotionEventHelper;
    private OnScrollListener mOnScrollListener;
    private ScrollStateListener mOnScrollStateListener;
    private View mContainer;

    /**
     * Reads the listener when the task runs, so a listener that is replaced or cleared during the
     * delay takes effect.
     */
    private Runnable mScrollStateListenerTask = new Runnable() {
        @Override
        public void run() {
            if (null != mOnScrollStateListener) {
                mOnScrollStateListener.onScrollFinish(mMotionEventHelper.direction());
            }
        }
    };

    public SimpleScrollView(@NonNull final Context context) {
        super(context);
        mMotionEventHelper = new MotionEventHelper(context);
    }

    public SimpleScrollView(@NonNull final Context context,
                            @Nullable final AttributeSet attrs) {
        super(context, attrs);
        mMotionEventHelper = new MotionEventHelper(context);
    }

    public SimpleScrollView(@NonNull final Context context,
                            @Nullable final AttributeSet attrs,
                            @AttrRes final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMotionEventHelper = new MotionEventHelper(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Caches the scrolled content; a ScrollView holds at most one direct child.
        if (this.getChildCount() > 0) {
            mContainer = this.getChildAt(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // The helper records each event before normal dispatch, including events that children go
        // on to consume.
        mMotionEventHelper.dispatch(ev);
        return super.dispatchTouchEvent(ev);
    }

    public boolean isOnTop() {
        return getScrollY() == 0;
    }

    public boolean isOnBottom() {
        // Fills the cache lazily when onFinishInflate did not set it, as for views built in code.
        // At least one child is required; without one, mContainer stays null and the next line
        // throws a NullPointerException.
        if (mContainer == null && getChildCount() > 0) {
            mContainer = getChildAt(0);
        }
        // Bottom means the offset equals content height minus viewport height. For example, 1500 -
        // 600 gives a bottom at 900.
        return getScrollY() == mContainer.getHeight() - getHeight();
    }

    @Override
    protected void onScrollChanged(final int l,
                                   final int t,
                                   final int oldl,
                                   final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != mOnScrollListener) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }

        // Cancels the pending finish task and schedules it again, so with changes every 16 ms the
        // task runs only 100 ms after the last change.
        removeCallbacks(mScrollStateListenerTask);
        postDelayed(mScrollStateListenerTask, 100);
    }

    public void setScrollListener(final SimpleScrollView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    public void setScrollStateListener(final SimpleScrollView.ScrollStateListener l) {
        mOnScrollStateListener = l;
    }

    public interface OnScrollListener {
        void onScrollChanged(int l,
                             int t,
                             int oldl,
                             int oldt);
    }

    public interface ScrollStateListener {
        void onScrollFinish(int scrollDirection);
    }
}
