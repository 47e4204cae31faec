/*
 * Classifies the first clear move of a touch gesture as up, down, left or right. dispatch must see
 * every event of the gesture, starting with ACTION_DOWN, which records the origin in raw screen
 * coordinates. Later moves update the deltas. The direction is latched the first time one axis
 * dominates and passes the touch slop.
 */
package com.ss.android.basicapi.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 用来获取手势滑动方向的辅助类
 */
public class MotionEventHelper {
    public static final int NO_MOVE = 0;
    public static final int MOVE_VERTICAL_UP = 1;
    public static final int MOVE_VERTICAL_DOWN = 2;
    public static final int MOVE_HORIZONTAL_LEFT = 3;
    public static final int MOVE_HORIZONTAL_RIGHT = 4;

    private int mMoveDirection = NO_MOVE;
    private float mTouchSlop;

    private float mDownX;
    private float mDownY;
    private float mCurX;
    private float mCurY;

    private float mDeltaX;
    private float mDeltaY;

    private boolean mIsMove;

    public MotionEventHelper(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void dispatch(MotionEvent ev) {
        mCurX = ev.getRawX();
        mCurY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mCurX;
                mDownY = mCurY;
                mDeltaX = 0;
                mDeltaY = 0;
                mIsMove = false;
                mMoveDirection = MotionEventHelper.NO_MOVE;
                break;

            case MotionEvent.ACTION_MOVE:
                mDeltaX = mCurX - mDownX;
                mDeltaY = mCurY - mDownY;
                // Only the first qualifying move sets the direction. Later moves keep updating the
                // deltas but never change it before the next ACTION_DOWN.
                if (!mIsMove) {
                    // Strict comparisons make the two axis checks exclusive, and equal deltas pick
                    // neither. With a slop of 24, dx 30 and dy 10 latch MOVE_HORIZONTAL_RIGHT,
                    // while dx -10 and dy -20 latch nothing yet.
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

    public MotionEvent getEvent(MotionEvent originEvent, int action) {
        // Returns a newly obtained copy carrying the given action; the caller owns it and should
        // recycle it.
        MotionEvent event = MotionEvent.obtain(originEvent);
        event.setAction(action);
        return event;
    }

    public float deltaX() {
        return mDeltaX;
    }

    public float deltaY() {
        return mDeltaY;
    }

    /**
     * Moves the origin without clearing the latched direction or isMove.
     */
    public void resetDelta(float downX, float downY) {
        mDownX = downX;
        mDownY = downY;
        mDeltaX = 0;
        mDeltaY = 0;
    }
}
