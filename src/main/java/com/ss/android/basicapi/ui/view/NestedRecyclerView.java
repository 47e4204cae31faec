/*
 * RecyclerView that shares a vertical gesture with an outer scroller through a CompeteListener.
 * dispatchTouchEvent, fed by a MotionEventHelper, decides for each gesture whether the list keeps
 * its events. Giving up calls onCompeteLose, cancels the list's own touch handling and ignores the
 * rest of the gesture until the next ACTION_DOWN. With no listener it acts as a plain
 * RecyclerView.
 */
package com.ss.android.basicapi.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NestedRecyclerView extends RecyclerView {

    private static final boolean DEBUG = false;

    private MotionEventHelper mMotionEventHelper;
    private boolean mSelfDropped;

    private static final String TAG = NestedRecyclerView.class.getSimpleName();

    private CompeteListener mCompeteListener;

    public NestedRecyclerView(Context context) {
        super(context);
        init();
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mMotionEventHelper = new MotionEventHelper(getContext());
    }

    private boolean isOnTop() {
        int childCount = getChildCount();
        // An empty list counts as at its top; otherwise the first attached child must be adapter
        // position 0 with its top at 0.
        if (childCount == 0) return true;
        View view = getChildAt(0);
        return (NestedRecyclerView.this.getChildAdapterPosition(view) == 0 && view.getTop() == 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCompeteListener == null) return super.dispatchTouchEvent(ev);

        mMotionEventHelper.dispatch(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mSelfDropped = false;
                break;
        }

        if (mSelfDropped) {
            return false;
        }

        // While the listener reports not being at its bottom, the list gives up on any move past
        // the slop, in any direction. Before that point it swallows moves so it does not scroll.
        if (!mCompeteListener.isOnBottom()) {
            // just drop itself if occurs move event
            if (mMotionEventHelper.isMove()) {
                mCompeteListener.onCompeteLose();
                mSelfDropped = true;
                // The incoming event is rewritten in place to CANCEL so the superclass ends its
                // touch state.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }

        } else {
            // At the bottom the list scrolls itself, but a downward pull while it is at its top
            // hands the gesture back.
            if (isOnTop() && mMotionEventHelper.direction() == MotionEventHelper.MOVE_VERTICAL_DOWN) {
                mCompeteListener.onCompeteLose();
                mSelfDropped = true;
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean ret = super.onTouchEvent(ev);

        return ret;
    }

    public void setCompeteListener(CompeteListener l) {
        this.mCompeteListener = l;
    }
}
