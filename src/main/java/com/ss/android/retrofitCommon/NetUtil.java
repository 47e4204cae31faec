/*
 * Delegates to the AppLogProxy singleton, passing the throwable and errorHostName through
 * unchanged and returning its int.
 */
package com.ss.android.retrofitCommon;

import com.ss.android.proxy.AppLogProxy;

public class NetUtil {

    /**
     * Lets the host sort a failed request's throwable into an error kind.
     */
    public static int checkHttpRequestException(Throwable t, String[] errorHostName) {
        return AppLogProxy.getInstance().checkHttpRequestException(t, errorHostName);
    }
}
