/*
 * Base for swipe-refresh adapters. It holds the wrapped view and the refresh callback, and
 * declares the operations that toggle and drive pull-to-refresh and load-more.
 */
package com.ss.android.basicapi.ui.datarefresh.proxy;

public abstract class RefreshProxy<T> {

    protected T mRefreshView;
    protected OnRefreshCall mRefreshlistener;
    /**
     * Replaces the wrapped view. Listeners registered on the previous view stay with it.
     */
    public  void attach(T refreshView) {
        this.mRefreshView = refreshView;

    }
    public abstract void  setOnRefreshListener(OnRefreshCall call);

    public abstract void enableHeader(boolean enable);

    public abstract void enableFooter(boolean enable) ;

    public abstract void setPullRefreshing(boolean enable);

    public abstract void setMoreRefreshing(boolean enable);

}
