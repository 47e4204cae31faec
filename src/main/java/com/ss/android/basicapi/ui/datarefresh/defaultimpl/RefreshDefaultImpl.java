/*
 * Connects a SwipeToLoadLayout to the refresh manager's callback. Both the pull and load-more
 * gestures are funnelled into one OnRefreshCall, told apart by a mode constant. The enable methods
 * and refreshing setters map one to one onto the layout's own switches.
 */
package com.ss.android.basicapi.ui.datarefresh.defaultimpl;

import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.datarefresh.proxy.OnRefreshCall;
import com.ss.android.basicapi.ui.datarefresh.proxy.RefreshProxy;
import com.ss.android.basicapi.ui.swipetoloadlayout.OnLoadMoreListener;
import com.ss.android.basicapi.ui.swipetoloadlayout.OnRefreshListener;
import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeToLoadLayout;

public class RefreshDefaultImpl extends RefreshProxy<SwipeToLoadLayout> {

    public RefreshDefaultImpl(SwipeToLoadLayout refreshView) {
        this.mRefreshView = refreshView;
    }

    /**
     * The layout listeners read the mRefreshlistener field when a gesture fires rather than
     * capturing the argument. Call this after the layout is set, because both registrations go
     * through mRefreshView.
     */
    public void setOnRefreshListener(final OnRefreshCall callback) {
        mRefreshlistener = callback;
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 1001: pull-to-refresh
                mRefreshlistener.onRefresh(RefreshManager.MODE_PULL);
            }
        });
        mRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 1002: load more
                mRefreshlistener.onRefresh(RefreshManager.MODE_MORE);
            }
        });
    }

    @Override
    public void enableHeader(boolean enable) {
        // The header here is the pull-to-refresh area, and the footer below is the load-more area.
        mRefreshView.setRefreshEnabled(enable);
    }

    @Override
    public void enableFooter(boolean enable) {
        mRefreshView.setLoadMoreEnabled(enable);
    }

    @Override
    public void setPullRefreshing(boolean enable) {
        mRefreshView.setRefreshing(enable);
    }

    @Override
    public void setMoreRefreshing(boolean enable) {
        mRefreshView.setLoadingMore(enable);
    }
}
