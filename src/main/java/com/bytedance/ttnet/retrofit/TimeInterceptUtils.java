/*
 * Holds a single process-wide interceptor in a static field and hands it request builders and
 * request/response pairs; setTimeIntercept must run before the handle methods for any hook to
 * fire.
 */
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.RequestBuilder;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

/**
 **************************************************
 * this place is for storing interface for request + response
 * setTimeIntercept && static usage
 **************************************************
 */
public class TimeInterceptUtils {
    /**
     * Null, the initial value, turns both handle methods into no-ops; each set call replaces the
     * previous interceptor rather than adding another.
     */
    public static ITimeIntercept sTimeIntercept;

    public static void setTimeIntercept(ITimeIntercept timeIntercept) {
        sTimeIntercept = timeIntercept;
    }

    /**
     * The request is passed alongside the response so the interceptor can match the two.
     */
    public static void handleSsResponse(Request request, SsResponse ssResponse) {
        if (sTimeIntercept != null) {
            sTimeIntercept.responseIntercept(request, ssResponse);
        }
    }

    public static void handleRequest(RequestBuilder requestBuilder) {
        if (sTimeIntercept != null) {
            sTimeIntercept.requestIntercept(requestBuilder);
        }
    }

    public interface ITimeIntercept {
        void requestIntercept(RequestBuilder requestBuilder);

        void responseIntercept(Request request, SsResponse ssResponse);
    }
}
