/*
 * A single-method callback, so it can be written as a lambda.
 */
package com.ss.android.basicapi.ui.datarefresh.proxy;

/**
 * Asks for a refresh in the given mode (RefreshManager.MODE_*).
 */
public interface OnRefreshCall {
    void onRefresh(int mode);
}
