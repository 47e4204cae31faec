/*
 * Intercepts touches so that a single tap landing where no child view lies calls the BlankListener
 * instead of reaching the list. The gesture detector decides when a touch sequence is a tap, and
 * findChildViewUnder decides whether that tap hit empty space.
 */
package com.ss.android.globalcard.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * RecyclerView that reports a tap on the space no child covers.
 */
public class BlankRecyclerView extends RecyclerView {
    private BlankListener mBlankListener;
    private final GestureDetector mGestureDetector;

    public BlankRecyclerView(Context context) {
        this(context, null);
    }

    public BlankRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only this callback returns true, so the detector reports true on the up event
                // that ends a tap, while down, scroll and fling events report false.
                return true;
            }
        });
    }

    public void setBlankListener(BlankListener listener) {
        mBlankListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With no listener, events skip the detector and go straight to RecyclerView; a tap over a
        // child is also passed on, so child clicks keep working.
        if (mBlankListener != null && mGestureDetector.onTouchEvent(e)
                && findChildViewUnder(e.getX(), e.getY()) == null) {
            mBlankListener.onBlankClick();
            return true;
        }
        return super.onTouchEvent(e);
    }

    public interface BlankListener {
        void onBlankClick();
    }
}
