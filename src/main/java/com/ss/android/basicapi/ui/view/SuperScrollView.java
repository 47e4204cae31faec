/*
 * Scroll view for nested touch handling. A child calls childDropped to hand over the current
 * gesture; after that, this view intercepts every event, and the next dispatched event is replaced
 * by an ACTION_DOWN version from the helper, so ScrollView starts a fresh drag from there.
 * Otherwise it intercepts only when it is not at the bottom and the helper reports direction 1 or
 * 2. A real ACTION_DOWN resets both flags.
 */
package com.ss.android.basicapi.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SuperScrollView extends SimpleScrollView {

    private static final String TAG = SuperScrollView.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * This is separate from the parent's private helper; both see each event, because this
     * dispatch also calls super.
     */
    private MotionEventHelper mMotionEventHelper;

    private boolean mChildDropped;

    private boolean mNeedDownEvent;

    public SuperScrollView(@NonNull Context context) {
        super(context);
        init();
    }

    public SuperScrollView(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuperScrollView(@NonNull Context context,
                           @Nullable AttributeSet attrs,
                           @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMotionEventHelper = new MotionEventHelper(getContext());
    }

    /**
     * The flags stay set until the next real ACTION_DOWN arrives.
     */
    public void childDropped() {
        mChildDropped = true;
        mNeedDownEvent = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mMotionEventHelper.dispatch(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mChildDropped = false;
                mNeedDownEvent = false;
                break;
            default: break;
        }

        // Runs at most once per childDropped call, on the first event after it.
        if (mNeedDownEvent) {
            mNeedDownEvent = false;
            // The replaced event is passed to super, so the parent's helper and ScrollView both
            // see it.
            ev = mMotionEventHelper.getEvent(ev, MotionEvent.ACTION_DOWN);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // At the bottom this view never intercepts, which leaves the events to its children.
        if (!mChildDropped) {
            // Only vertical directions (1 and 2) may be intercepted by the scroll view
            return isOnBottom()
                    ? false
                    : mMotionEventHelper.direction() == 2
                    || mMotionEventHelper.direction() == 1
                        ? super.onInterceptTouchEvent(ev)
                        : false;

        } else {
            // After a drop, this view takes all events from its children for the rest of the
            // gesture.
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
