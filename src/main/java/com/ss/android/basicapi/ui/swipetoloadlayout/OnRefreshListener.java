/*
 * Called by SwipeToLoadLayout each time a refresh starts, whether by pull or by code.
 */
package com.ss.android.basicapi.ui.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
