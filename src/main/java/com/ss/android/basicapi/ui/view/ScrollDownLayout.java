/*
 * Intercepts a gesture once the finger has moved down more than the touch slop while the
 * associated list, if any, cannot scroll up. From then on every child is translated by half the
 * finger's travel from the down point, clamped to 0..max_offset. On up or cancel, each child
 * animates back to 0 over 200 ms. Translation leaves layout unchanged, so the children keep their
 * laid-out positions.
 */
package com.ss.android.basicapi.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.ss.android.basicapi.R;

/**
 * A layout whose content can be pulled down, at most max_offset, while its associated list is at
 * the top; on release the content springs back.
 */
public class ScrollDownLayout extends FrameLayout {
    private final int mTouchSlop;
    private int mMaxOffset;
    private RecyclerView mAssociatedRecyclerView;
    private float mDownY;
    private boolean mDragging;

    public ScrollDownLayout(Context context) {
        this(context, null);
    }

    public ScrollDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrollDownLayout);
        // max_offset defaults to 100 dp, which is 300 px at density 3.
        mMaxOffset = array.getDimensionPixelSize(R.styleable.ScrollDownLayout_max_offset,
                (int) (100 * getResources().getDisplayMetrics().density));
        array.recycle();
    }

    public void setAssociatedRecyclerView(RecyclerView recyclerView) {
        mAssociatedRecyclerView = recyclerView;
    }

    private boolean isListOnTop() {
        // With no associated list, the content counts as at the top, so any downward drag can pull
        // it.
        return mAssociatedRecyclerView == null || !mAssociatedRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward motion starts a drag; upward moves stay with the children.
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && isListOnTop()) {
                    mDragging = true;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Uses half the distance from the down point, bounded. For example, with a max of
                // 300, a 700-pixel drag gives 300, and moving back above the start gives 0.
                setContentOffset(Math.max(0f, Math.min(mMaxOffset, (ev.getY() - mDownY) / 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).animate().translationY(0f).setDuration(200).start();
                }
                return true;
        }
        // Any other action is consumed while dragging.
        return mDragging || super.onTouchEvent(ev);
    }

    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }
}
