/*
 * A text-only footer that relabels itself at each stage of a pull-up load-more gesture, as the
 * swipe layout calls the trigger callbacks in turn. onMove changes the text only once the pull
 * passes 300 pixels upward, and onReset leaves the last text in place.
 */
package com.ss.android.basicapi.ui.swipetoloadlayout.footer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeTrigger;

public class Footer extends TextView implements SwipeTrigger, SwipeLoadMoreTrigger{

    public Footer(Context context) {
        super(context);
    }

    public Footer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Footer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPrepare() {
        setText("加载更多");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

        // 上拉超过300时提示松手
        if (y < -300) {
            setText("松手刷新");
        }
    }

    @Override
    public void onRelease() {
        setText("加载数据");
    }

    @Override
    public void onComplete() {
        setText("加载完成");
    }

    @Override
    public void onReset() {

    }

    /**
     * Sets the same "load more" text as onPrepare while loading runs, so after onRelease the label
     * shows it and not the "loading data" text.
     */
    @Override
    public void onLoadMore() {
        setText("加载更多");
    }
}
