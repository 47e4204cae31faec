/*
 * A request ends in one of three ways: a parsed model, a business error code, or a transport
 * failure.
 */
package com.ss.android.retrofitCommon;

public interface BusinessCallBack<T> {
    void businessSuccess(T model);

    void businessFail(String errMsg, int code);

    void requestFail(Throwable t);

}
