/*
 * Supplies the refresh framework's HTTP GET. get() starts a new thread that appends mParams to
 * mUrl as query parameters, fetches the response text and hands it to mHttpCallback on that
 * background thread. Any exception is printed and reported through onFailed with code 0, while
 * success always reports code 200.
 */
package com.ss.android.auto.drivers.refreshimpl;

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.basicapi.ui.datarefresh.proxy.HttpProxy;
import com.ss.android.proxy.NetworkUtilsProxy;

import java.util.Map;

public class HttpProxyImpl extends HttpProxy {
    private static final String TAG = "HttpProxyImpl";

    @Override
    public HttpProxy create() {
        return new HttpProxyImpl();
    }

    @Override
    protected void post() {

    }

    @Override
    protected void get() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // mUrl is replaced with the extended URL, so a later get() on the same
                    // instance starts from the URL built here.
                    mUrl = addParams(mUrl);
                    String response = NetworkUtilsProxy.getInstance().executeGet(200 * 1024, mUrl);
                    mHttpCallback.onSuccess(HttpProxyImpl.this, 200, response);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHttpCallback.onFailed(HttpProxyImpl.this, 0, "网络异常", e);
                }
            }

            // An empty map returns the URL unchanged; otherwise each entry is added through
            // UrlBuilder in the map's iteration order.
            private String addParams(String url) {
                if (!mParams.isEmpty()) {
                    UrlBuilder urlBuilder = new UrlBuilder(url);
                    for (Map.Entry<String, String> entry : mParams.entrySet()) {
                        urlBuilder.addParam(entry.getKey(), entry.getValue());
                    }
                    url = urlBuilder.build();
                }
                return url;
            }
        }).start();
    }


}
