/*
 * Plugs this module's implementations into the refresh framework's default config: provider access
 * goes through ProviderImpl bound to the given context, HTTP through HttpProxyImpl and JSON
 * through JsonProxyImpl. Each call returns a new instance.
 */
package com.ss.android.auto.drivers.refreshimpl;

import android.content.Context;

import com.ss.android.basicapi.ui.datarefresh.defaultimpl.RefreshConfigDefaultImpl;
import com.ss.android.basicapi.ui.datarefresh.proxy.HttpProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.JSONProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.ProviderProxy;

public class RefreshConfigImpl extends RefreshConfigDefaultImpl {

    @Override
    public ProviderProxy getProviderProxy(Context context) {
        return new ProviderImpl(context);
    }

    @Override
    public HttpProxy getHttpProxy() {
        return new HttpProxyImpl();
    }

    @Override
    public JSONProxy getJsonProxy() {
        return new JsonProxyImpl();
    }

}
