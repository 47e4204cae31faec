/*
 * Default configuration for the refresh manager. Subclasses must supply the HTTP and JSON proxies.
 * The remaining factories map a RecyclerView and a SwipeToLoadLayout to their default proxy
 * implementations and treat the empty and loading views as proxies themselves. They also supply
 * the drawables and fixed tip strings used for the empty and error states.
 */
package com.ss.android.basicapi.ui.datarefresh.defaultimpl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.auto.refreshmanager.R;
import com.ss.android.basicapi.ui.dao.ProviderDefaultImpl;
import com.ss.android.basicapi.ui.datarefresh.AbsRefreshManager;
import com.ss.android.basicapi.ui.datarefresh.proxy.EmptyProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.HttpProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.JSONProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.LoadingProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.ProviderProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.RecyclerProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.RefreshProxy;
import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeToLoadLayout;

public abstract class RefreshConfigDefaultImpl implements AbsRefreshManager.RefreshConfigProxy {

    @Override
    public abstract HttpProxy getHttpProxy();

    @Override
    public abstract JSONProxy getJsonProxy();


    @Override
    public RecyclerProxy getRecyclerProxy(View recycleView) {
        if (recycleView instanceof RecyclerView) {
            return new RecyclerDefaultImpl((RecyclerView) recycleView);
        }
        throw new IllegalArgumentException("unSupport  scroll view type");
    }

    @Override
    public RefreshProxy getRefreshProxy(View refreshView) {
        if (refreshView instanceof SwipeToLoadLayout) {
            return new RefreshDefaultImpl((SwipeToLoadLayout) refreshView);
        } else {
            throw new IllegalArgumentException("unSupport  refresh view type");
        }
    }

    @Override
    public EmptyProxy getEmptyProxy(View emptyView) {
        return (EmptyProxy) emptyView;
    }

    @Override
    public LoadingProxy getLoadingProxy(View loadingView) {
        return (LoadingProxy) loadingView;
    }

    @Override
    public Drawable getEmptyDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.not_data);
    }

    @Override
    public String getEmptyTips(Context context) {
        return "没有数据啦";
    }

    @Override
    public ProviderProxy getProviderProxy(Context context) {
        return new ProviderDefaultImpl(context);
    }

    @Override
    public Drawable getErrorDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.not_network);
    }

    @Override
    public String getErrorTips(Context context) {
        return "数据出问题啦";
    }
}
