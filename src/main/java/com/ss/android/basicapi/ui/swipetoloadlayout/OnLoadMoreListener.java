/*
 * Called by SwipeToLoadLayout each time it starts loading more content.
 */
package com.ss.android.basicapi.ui.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
