/*
 * Loads an InsertDataBean through the common Retrofit helper and hands the entry found under
 * getInsertDataKey, converted to getBeanClass, to refreshUiOnGetData; failures are shown as retry
 * messages on the base overlay.
 */
package com.ss.android.basicapi.framework;

import android.os.Bundle;

import com.ss.android.model.InsertDataBean;
import com.ss.android.retrofitCommon.ActivityBusinessCallBack;
import com.ss.android.retrofitCommon.RetrofitCommonUtils;

public abstract class LoadInsertDataFragment<T> extends LoadBaseFragment<InsertDataBean> {
    private ActivityBusinessCallBack<InsertDataBean> loadCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before onActivityCreated triggers the first
        // requestData.
        loadCallBack = new ActivityBusinessCallBack<InsertDataBean>(getActivity()) {
            @Override
            public void AbusinessSuccess(InsertDataBean tInsertDataBean) {
                try {
                    hideLoading();
                    // Any exception from the extraction or from refreshUiOnGetData lands in the
                    // catch and shows the message that data parsing failed and a tap retries.
                    refreshUiOnGetData(tInsertDataBean.getInsertData(getInsertDataKey(), getBeanClass()));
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
        // Releases the callback through its onDestory hook and clears the field.
        if (loadCallBack != null) {
            loadCallBack.onDestory();
            loadCallBack = null;
        }
    }

    protected abstract void refreshUiOnGetData(T t) throws Exception;

    protected abstract String getInsertDataKey();

    protected abstract Class<T> getBeanClass();

}
