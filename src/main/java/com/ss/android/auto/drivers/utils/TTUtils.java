/*
 * Maps a network exception to an integer error code and logs the less routine cases. When a
 * context is given, it also rewrites socket and I/O failures as code 12 if the device has no
 * network.
 */
package com.ss.android.auto.drivers.utils;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.ss.android.common.util.NetworkUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

public class TTUtils {
	private static final String TAG = "TTUtils";

	/**
	 * @param e
	 *            抛出的异常
	 * @return int 异常原因
	 */
	public static int checkApiException(Context mContext, Throwable e) {
		// The order of checks matters: the more specific cases come before the general IOException
		// case, so an IOException subclass such as SSLPeerUnverifiedException gets its own code
		// rather than 15.
		int retID = 0;
		
		if (e instanceof ConnectTimeoutException) {
			retID = 13;
		} else if (e instanceof SocketTimeoutException) {
			retID = 14;
		} else if (e instanceof SocketException) {
			retID = 15;
			Logger.v(TAG, "api socket exception: " + e);
		} else if (e instanceof SSLPeerUnverifiedException) {
			retID = 21;
			Logger.v(TAG, "api ssl exception: " + e);
		} else if (e instanceof HttpResponseException){
			HttpResponseException exception = (HttpResponseException)e;
			// HTTP status 503 gives code 19; any other status gives 16.
			if (exception.getStatusCode() == 503) {
				retID = 19;
			} else {
				retID = 16;
			}
			Logger.w(TAG, "server error: " + e);
		} else if (e instanceof IOException) {
			retID = 15;
			Logger.v(TAG, "api io exception: " + e);
		} else {
			retID = 18;
			Logger.w(TAG, "api exception: " + e);
		}

		// Without a context the network check is skipped and the raw code is returned. Example: a
		// SocketTimeoutException gives 14, which becomes 12 only when a context is given and the
		// device is offline.
		if (mContext == null) {
			return retID;
		}
		
		// I/O errors and socket timeouts while offline are reported as "no network" (12)
		if ((retID == 15 || retID == 14)
				&& !NetworkUtils.isNetworkAvailable(mContext)) {
			retID = 12;
		}
		return retID;
	}
}
