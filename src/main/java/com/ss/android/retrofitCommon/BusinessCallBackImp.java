/*
 * Implements every callback as a no-op, for callers that ignore results.
 */
package com.ss.android.retrofitCommon;

public class BusinessCallBackImp<T> implements BusinessCallBack<T> {
    @Override
    public void businessSuccess(T model) {

    }

    @Override
    public void businessFail(String errMsg, int code) {

    }

    @Override
    public void requestFail(Throwable t) {

    }
}
