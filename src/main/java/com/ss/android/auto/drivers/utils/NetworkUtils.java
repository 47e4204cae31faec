/*
 * Passes the availability check unchanged to the utility library's NetworkUtils.
 */
package com.ss.android.auto.drivers.utils;

import android.content.Context;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return com.bytedance.common.utility.NetworkUtils.isNetworkAvailable(context);
    }
}
