// Stand-in for ByteDance's common NetworkUtils: user agent, network state, server commands and API monitoring to the log.
package com.ss.android.common.util;

import android.content.Context;
import android.util.Log;

import com.ss.android.common.http.HttpRequestInfo;

import java.util.List;

public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    public interface ICommandListener {
        String getHeaderKey();

        void onCommandReceived(List<String> commands);
    }

    private static volatile ICommandListener sCommandListener;

    public static void setCommandListener(ICommandListener listener) {
        sCommandListener = listener;
    }

    public static ICommandListener getCommandListener() {
        return sCommandListener;
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.bytedance.common.utility.NetworkUtils.isNetworkAvailable(context);
    }

    public static void monitorApiSample(long cost, long start, String url, String traceCode, HttpRequestInfo info) {
        Log.i(TAG, "api ok " + cost + "ms " + url + " logid=" + traceCode);
    }

    public static void monitorApiError(long cost, long start, String url, String traceCode, HttpRequestInfo info, Throwable e) {
        Log.w(TAG, "api error " + cost + "ms " + url + " logid=" + traceCode + ": " + e);
    }
}
