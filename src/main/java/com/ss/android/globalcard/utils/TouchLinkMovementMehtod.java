/*
 * A TextView movement method that tracks one pressed TouchableSpan across a touch sequence. Down
 * presses and selects the span under the finger, moves keep it pressed while the finger stays on
 * it, and any other event, or moving off the span, releases it and clears the selection. A click
 * fires only when the finger lifts on the same span it went down on. The shared instance keeps the
 * pressed span between events.
 */
package com.ss.android.globalcard.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Presses the TouchableSpan under the finger and clicks it when the finger is lifted on it.
 */
public class TouchLinkMovementMehtod extends LinkMovementMethod {
    private static TouchLinkMovementMehtod sInstance;
    /**
     * Set on down and cleared on release; while it is null, every event except down goes
     * unconsumed.
     */
    private TouchableSpan mPressedSpan;

    public static TouchLinkMovementMehtod getInstance() {
        if (sInstance == null) {
            sInstance = new TouchLinkMovementMehtod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A down always returns true, even when it misses every span, so the rest of the
            // sequence still arrives here.
            mPressedSpan = getTouchedSpan(widget, buffer, event);
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan), buffer.getSpanEnd(mPressedSpan));
            }
        } else if (mPressedSpan != null) {
            TouchableSpan span = mPressedSpan;
            boolean onSpan = getTouchedSpan(widget, buffer, event) == span;
            // Staying on the span during a move keeps it pressed and skips the redraw.
            if (action == MotionEvent.ACTION_MOVE && onSpan) {
                return true;
            }
            span.setPressed(false);
            mPressedSpan = null;
            Selection.removeSelection(buffer);
            if (action == MotionEvent.ACTION_UP && onSpan) {
                span.onClick(widget);
            }
        } else {
            return false;
        }
        widget.invalidate();
        return true;
    }

    private TouchableSpan getTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts view coordinates to layout coordinates by removing padding and adding scroll,
        // so touches on padding, below the text or past a line's ends give null.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null || y < 0 || y > layout.getHeight()) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        TouchableSpan[] spans = buffer.getSpans(off, off, TouchableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
