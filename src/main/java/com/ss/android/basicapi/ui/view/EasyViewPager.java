/*
 * ViewPager that can turn paging off, and that keeps intercepting a gesture once it sees the
 * gesture is horizontal, so child views stop receiving it. dispatchTouchEvent feeds each event to
 * a MotionEventHelper and sets a per-gesture flag that onInterceptTouchEvent reads. The flag
 * resets on each ACTION_DOWN.
 */
package com.ss.android.basicapi.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EasyViewPager extends ViewPager {
    private static final boolean DEBUG = false;
    private static final String TAG = EasyViewPager.class.getSimpleName();

    private MotionEventHelper mMotionEventHelper;
    private boolean mTouchable = true;
    private boolean mSelfConsumed;
    private boolean mIsMove;

    public EasyViewPager(Context context) {
        super(context);
        init();
    }

    public EasyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mMotionEventHelper = new MotionEventHelper(getContext());
    }

    public void setTouchable(boolean isTouchable) {
        mTouchable = isTouchable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When not touchable, the helper is not fed and the flags are not updated. onTouchEvent
        // and onInterceptTouchEvent both return false, so the pager neither swipes nor takes
        // events from its children.
        if (!mTouchable)  return super.dispatchTouchEvent(ev);

        mMotionEventHelper.dispatch(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mSelfConsumed = false;
                mIsMove = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // This is decided once per gesture, at the first move past the touch slop. A
                // vertical first move leaves mSelfConsumed false, so the children keep the
                // gesture.
                if (!mIsMove && mMotionEventHelper.isMove()) {
                    mIsMove = true;
                    if (mMotionEventHelper.direction() == MotionEventHelper.MOVE_HORIZONTAL_LEFT
                            || mMotionEventHelper.direction() == MotionEventHelper.MOVE_HORIZONTAL_RIGHT) {
                        mSelfConsumed = true;
                        return super.dispatchTouchEvent(ev);
                    }
                }
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
       if (!mTouchable) return false;
        boolean ret = false;

        // Exceptions from the superclass's handling are printed and reported as not handled
        // (false).
        try {
            ret = super.onTouchEvent(ev);
        }catch (Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mTouchable) return false;

        boolean ret = false;
        if (!mSelfConsumed) {
            try {
                ret = super.onInterceptTouchEvent(ev);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // After a horizontal claim, every later event of the gesture is intercepted without
            // asking the superclass.
            ret = true;
        }

        return ret;
    }

}
