/*
 * Object-style front for TimeInterceptUtils that forwards request and response hooks to whichever
 * interceptor is registered there in static state, so every instance shares the same interceptor.
 */
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.RequestBuilder;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

/**
 **************************************************
 * this is wrapper class for TimeInterceptUtils
 **************************************************
 */
public class TimeIntercept {
    public TimeIntercept() {
    }

    public void handleRequest(RequestBuilder requestBuilder) {
        // Does nothing when no interceptor has been registered.
        TimeInterceptUtils.handleRequest(requestBuilder);
    }

    public void handleResponse(Request request, SsResponse ssResponse) {
        TimeInterceptUtils.handleSsResponse(request, ssResponse);
    }
}
