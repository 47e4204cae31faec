/*
 * A header view implementing this is told by SwipeToLoadLayout when a refresh starts.
 */
package com.ss.android.basicapi.ui.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
