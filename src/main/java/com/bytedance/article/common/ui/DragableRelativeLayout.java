/*
 * Wraps a ViewDragHelper whose callback allows capture of the first child only, pins it
 * horizontally and keeps its top between 0 and the layout height. onInterceptTouchEvent records
 * the position of each non-move event and, on a move that is mostly downward past the touch slop,
 * captures the child itself; onTouchEvent then passes every event to the helper. On release the
 * callback chooses the end position and sets mDismissing, and computeScroll drives the settle
 * until the helper is idle, when the listener hears dismiss or reset.
 */
package com.bytedance.article.common.ui;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Lets its first child be dragged down. Released past a quarter of the height, or flung down, the
 * child slides out and the listener is told to dismiss; otherwise it slides back. A drag starts
 * only where the touched content can't scroll up any further.
 */
public class DragableRelativeLayout extends RelativeLayout {

    /**
     * Calls come as start on capture, dragging on every position change, then reset or dismiss
     * once the settle ends.
     */
    public interface OnDragEndListener {
        void onDragStart();

        void onDragReset();

        void onDragDismiss();

        void onDragging();
    }

    private final ViewDragHelper mDragHelper;
    private OnDragEndListener mListener;
    /**
     * Set on each release; while true the child can't be captured, and the idle state reports
     * dismiss rather than reset.
     */
    private boolean mDismissing;

    public DragableRelativeLayout(Context context) {
        this(context, null);
    }

    public DragableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the first child, and not once a dismiss has been chosen.
                return child == getChildAt(0) && !mDismissing;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // The child can move down as far as fully off the layout but never above its
                // resting top of 0.
                return Math.max(0, Math.min(top, getHeight()));
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Returning the current left pins horizontal motion.
                return child.getLeft();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A non-zero range lets the helper accept vertical drags of this child.
                return getHeight();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (mListener == null) {
                    return;
                }
                // STATE_SETTLING gets no call; STATE_IDLE is reached after the settle ends and
                // reports the outcome chosen at release.
                if (state == ViewDragHelper.STATE_DRAGGING) {
                    mListener.onDragStart();
                } else if (state == ViewDragHelper.STATE_IDLE) {
                    if (mDismissing) {
                        mListener.onDragDismiss();
                    } else {
                        mListener.onDragReset();
                    }
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Also fires on each step of the settle animation, not only while the finger
                // moves.
                if (mListener != null) {
                    mListener.onDragging();
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Dismiss if the top passed a quarter of the height or the downward speed beats
                // ten times the helper's minimum; e.g. in a 1200px layout a release at top 301
                // dismisses while one at 300 returns.
                mDismissing = releasedChild.getTop() > getHeight() / 4 || yvel > mDragHelper.getMinVelocity() * 10;
                // Settles to the bottom edge, fully off, or back to 0; the invalidate starts the
                // computeScroll loop.
                mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), mDismissing ? getHeight() : 0);
                invalidate();
            }
        });
    }

    public void setOnDragEndListener(OnDragEndListener listener) {
        mListener = listener;
    }

    /**
     * Position of the last non-move event, used as the drag origin for later moves.
     */
    private float mDownX;
    private float mDownY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down, up and other non-move events reset the origin and let the helper decide on its
        // own.
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } else {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            // Intercept only a downward move beyond the slop that is steeper than it is wide, and
            // only if nothing under the start point can scroll up, so scrollable content keeps the
            // gesture.
            if (dy > mDragHelper.getTouchSlop() && dy > Math.abs(dx)
                    && !canScrollUp(getChildAt(0), (int) mDownX, (int) mDownY)) {
                View child = getChildAt(0);
                if (child != null) {
                    // Captured directly with the first pointer's id so the following events, now
                    // routed to onTouchEvent, move the child at once.
                    mDragHelper.captureChildView(child, ev.getPointerId(0));
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the helper and is consumed, so once intercepted the rest of the
        // gesture stays here.
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling steps the animation; true means more frames are needed, so another one
        // is posted.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Checks the view under the point, then its children, with the point kept in the coordinates
     * of the view's parent; true if any view under the point can still scroll up.
     */
    private static boolean canScrollUp(View view, int x, int y) {
        // Hidden views and points outside the bounds count as unable to scroll.
        if (view == null || view.getVisibility() != VISIBLE || x < view.getLeft() || x >= view.getRight()
                || y < view.getTop() || y >= view.getBottom()) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Into the group's scrolled coordinates; e.g. a touch at 120,300 on a group at left
            // 20, top 100, scrolled 50 down, becomes 100,250.
            int cx = x - view.getLeft() + view.getScrollX();
            int cy = y - view.getTop() + view.getScrollY();
            // Last child first, since later children draw on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (canScrollUp(group.getChildAt(i), cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
