/*
 * Hands out the IHttpClient by sending every lookup through the single static BaseImpl, which
 * returns SsOk3HttpClient.inst().
 */
package com.ss.android.common.http;

import com.ss.android.common.http.impl.SsOk3HttpClient;

public class HttpClient {

    static final BaseImpl IMPL = new BaseImpl();

    private static class BaseImpl {

        public IHttpClient getHttpClient() {
            return SsOk3HttpClient.inst();
        }

    }

    /**
     * The type argument is never read, so this behaves exactly like getOKHttpClient.
     */
    public static IHttpClient getHttpClient(String type) {
        return IMPL.getHttpClient();
    }

    public static IHttpClient getOKHttpClient() {
        return IMPL.getHttpClient();
    }

}
