/*
 * Loads a T through the common Retrofit helper with a callback built once in onCreate, passes the
 * result to refreshUiOnGetData, and turns parse, business and request failures into retry messages
 * on the base overlay.
 */
package com.ss.android.basicapi.framework;

import android.os.Bundle;

import com.ss.android.retrofitCommon.ActivityBusinessCallBack;
import com.ss.android.retrofitCommon.RetrofitCommonUtils;

public abstract class RetrofitLoadFragment<T> extends LoadBaseFragment<T> {
    private ActivityBusinessCallBack<T> loadCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadCallBack = createCallBack();
    }

    /**
     * Overridable factory; a subclass may return its own callback, which requestData then uses for
     * every load.
     */
    protected ActivityBusinessCallBack<T> createCallBack() {
        return new ActivityBusinessCallBack<T>(getActivity()) {
            @Override
            public void AbusinessSuccess(T tBean) {
                try {
                    hideLoading();
                    // hideLoading runs first, so if refreshUiOnGetData throws, the catch re-shows
                    // the overlay with the parse-failure message and its retry tap.
                    refreshUiOnGetData(tBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    updateLoadingMessage("数据解析失败 点击重试");
                }
            }

            @Override
            public void AbusinessFail(String errorMessage, int errorCode) {
                hideLoading();
                updateLoadingMessage("业务逻辑错误 点击重试");
            }

            @Override
            public void ArequestFail(Throwable exception) {
                hideLoading();
                updateLoadingMessage("请求失败 点击重试");
            }
        };
    }

    @Override
    protected void requestData(boolean needLoading) {
        RetrofitCommonUtils.enqueueAsynCommonCall(getLoadCall(), loadCallBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadCallBack != null) {
            loadCallBack.onDestory();
            loadCallBack = null;
        }
    }

    protected abstract void refreshUiOnGetData(T t) throws Exception;
}
