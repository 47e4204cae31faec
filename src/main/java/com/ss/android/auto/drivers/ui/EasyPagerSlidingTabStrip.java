/*
 * A tab strip that, once a CompeteListener is set, decides early in each drag whether it keeps the
 * gesture or gives it up. MotionEventHelper receives every event and tracks movement and
 * direction. mSelfConsumed records, for each gesture, whether the strip has claimed it. Without a
 * listener, all events go straight to the parent class.
 */
package com.ss.android.auto.drivers.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ss.android.basicapi.ui.view.PagerSlidingTabStrip;
import com.ss.android.basicapi.ui.view.CompeteListener;
import com.ss.android.basicapi.ui.view.MotionEventHelper;

public class EasyPagerSlidingTabStrip extends PagerSlidingTabStrip {

    private static final boolean DEBUG = false;
    private static final String TAG = EasyPagerSlidingTabStrip.class.getSimpleName();

    private MotionEventHelper mMotionEventHelper;
    private boolean mSelfConsumed;

    public EasyPagerSlidingTabStrip(Context context) {
        super(context);
        init();
    }

    public EasyPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasyPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mMotionEventHelper = new MotionEventHelper(getContext());
    }

    /**
     * 用于解决滑动竞争的接口
     */
    private CompeteListener mCompeteListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (mCompeteListener == null)
            return super.dispatchTouchEvent(event);

        mMotionEventHelper.dispatch(event);

        // DOWN starts a new gesture and clears the claim. After the helper first reports a move,
        // direction 3 or 4 claims the gesture for the rest of its events, even if later moves
        // change direction.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mSelfConsumed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMotionEventHelper.isMove()) {

                    // 方向 3、4 的滑动由自身消费
                    if (mMotionEventHelper.direction() == 3
                            || mMotionEventHelper.direction() == 4) {

                        mSelfConsumed = true;

                    }

                    // Losing the gesture: the parent class gets a CANCEL copy so it drops its own
                    // touch state, the copy is recycled after use, the listener is told, and false
                    // is returned for this event.
                    if (!mSelfConsumed) {

                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();

                        mCompeteListener.onCompeteLose();
                        return false;
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setCompeteListener(CompeteListener listener) {
        mCompeteListener = listener;
    }

}
