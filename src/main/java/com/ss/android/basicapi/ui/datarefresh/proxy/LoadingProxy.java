/*
 * Shows or hides the loading state and reports refresh requests through OnRefreshCall.
 */
package com.ss.android.basicapi.ui.datarefresh.proxy;

/**
 * The view that shows the first, full-screen load.
 */
public interface LoadingProxy {
    void setRefreshing(boolean refreshing);

    void setOnRefreshListener(OnRefreshCall callback);
}
