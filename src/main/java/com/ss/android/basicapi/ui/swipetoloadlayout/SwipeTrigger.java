/*
 * SwipeToLoadLayout calls these on its header or footer: onPrepare when a drag starts, onMove on
 * each offset change, then onRelease, onComplete and onReset.
 */
package com.ss.android.basicapi.ui.swipetoloadlayout;

/**
 * The phases of a swipe that a header or footer view follows.
 */
public interface SwipeTrigger {
    void onPrepare();

    /**
     * @param y the current offset of the content: positive when pulled down, negative when pulled up
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
