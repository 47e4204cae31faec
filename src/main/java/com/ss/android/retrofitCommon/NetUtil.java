package com.ss.android.retrofitCommon;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetUtil {
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_TIMEOUT = 2;
    public static final int ERROR_NO_HOST = 3;
    public static final int ERROR_CONNECT = 4;

    /**
     * Sorts a failed request's throwable into an error kind; for an unresolved host its name goes
     * into errorHostName[0].
     */
    public static int checkHttpRequestException(Throwable t, String[] errorHostName) {
        if (t instanceof SocketTimeoutException) {
            return ERROR_TIMEOUT;
        }
        if (t instanceof UnknownHostException) {
            if (errorHostName != null && errorHostName.length > 0) {
                errorHostName[0] = t.getMessage();
            }
            return ERROR_NO_HOST;
        }
        if (t instanceof ConnectException) {
            return ERROR_CONNECT;
        }
        return ERROR_UNKNOWN;
    }
}
