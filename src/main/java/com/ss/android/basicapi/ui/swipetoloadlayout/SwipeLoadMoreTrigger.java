/*
 * A footer view implementing this is told by SwipeToLoadLayout when loading more starts.
 */
package com.ss.android.basicapi.ui.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
