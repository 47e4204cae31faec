/*
 * Classifies a touch gesture as a vertical or horizontal drag once it moves past the system touch
 * slop from where it went down. Callers feed every MotionEvent to dispatch, then read isMove and
 * direction. ACTION_DOWN resets the state, and after the first classification the direction stays
 * fixed until the next down.
 */
package com.ss.android.basicapi.ui.indicator;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MotionEventHelper {
    public final static int NO_MOVE = 0;
    public final static int MOVE_VERTICAL_UP = 1;
    public final static int MOVE_VERTICAL_DOWN = 2;
    public final static int MOVE_HORIZONTAL_LEFT = 3;
    public final static int MOVE_HORIZONTAL_RIGHT = 4;

    private float mDownX, mDownY;
    private float mCurX, mCurY;
    private float mDeltaX, mDeltaY;
    /**
     * Scaled touch slop in pixels from ViewConfiguration; a drag must exceed it along its dominant
     * axis to count as a move.
     */
    private float mTouchSlop;

    private boolean mIsMove;
    private int mMoveDirection = NO_MOVE;

    public MotionEventHelper(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public void dispatch(MotionEvent event) {
        mCurX = event.getX();
        mCurY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mCurX;
                mDownY = mCurY;
                mDeltaX = 0;
                mDeltaY = 0;
                mIsMove = false;
                mMoveDirection = NO_MOVE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a direction is chosen, later moves are ignored, so the deltas keep the
                // values from the move that decided it.
                if (!mIsMove) {
                    // Deltas are measured from the down point. With a slop of 8, a down at
                    // (100,100) and a move to (103,112) give dy 12 against dx 3, and 12 > 8, so
                    // the result is MOVE_VERTICAL_DOWN. Equal absolute deltas match neither axis,
                    // so the gesture stays unclassified.
                    mDeltaX = mCurX - mDownX;
                    mDeltaY = mCurY - mDownY;
                    //move vertical up/down
                    if (Math.abs(mDeltaY) > Math.abs(mDeltaX)) {
                        if (mDeltaY > mTouchSlop) {
                            mIsMove = true;
                            mMoveDirection = MOVE_VERTICAL_DOWN;
                        } else if (mDeltaY < -mTouchSlop) {
                            mIsMove = true;
                            mMoveDirection = MOVE_VERTICAL_UP;
                        }
                    }

                    if (Math.abs(mDeltaX) > Math.abs(mDeltaY)) {
                        if (mDeltaX > mTouchSlop) {
                            mIsMove = true;
                            mMoveDirection = MOVE_HORIZONTAL_RIGHT;
                        } else if (mDeltaX < -mTouchSlop) {
                            mIsMove = true;
                            mMoveDirection = MOVE_HORIZONTAL_LEFT;
                        }
                    }
                }
                break;
        }
    }

    public boolean isMove() {
        return mIsMove;
    }

    public int direction() {
        return mMoveDirection;
    }

    /**
     * Returns a copy of event from MotionEvent.obtain with its action replaced; the copy belongs
     * to the caller, who should recycle it.
     */
    public MotionEvent getEvent(MotionEvent event, int action) {
        MotionEvent newEvent = MotionEvent.obtain(event);
        newEvent.setAction(action);
        return newEvent;
    }
}
