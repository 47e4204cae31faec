/*
 * Base hook class for customizing HTTP handling in the refresh manager. Every method is an empty
 * default: the void ones do nothing and the boolean ones return false, so a subclass overrides
 * only the hooks it needs.
 */
package com.ss.android.basicapi.ui.datarefresh;

import com.ss.android.basicapi.ui.datarefresh.proxy.HttpProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.JSONProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.RecyclerProxy;

import java.util.ArrayList;

public class HttpUserInterceptor {

	/**
	 * Out-parameter passed into the parse hooks, where an override records success and an error
	 * message.
	 */
	public static class Result {
		public boolean success;
		public String errorMsg;
	}

	public void onSetRequestingCallback(boolean isRequesting) {}

	public void createHttp(HttpProxy httpProxy) {}

	public boolean doParseForNetWork(int requestMode, String data,
			ArrayList listCached, Result result, HttpProxy httpProxy,
			int filterMode) {
		return false;
	}

	public boolean doParseForLocal(int requestMode, String data,
			ArrayList listCached, Result result, HttpProxy httpProxy,
			int filterMode, JSONProxy jsonProxy) {
		return false;
	}

	public boolean parse(int mode, String data, ArrayList list, Result result, int filterMode) {
		return false;
	}

	public boolean processFailed(RecyclerProxy recyclerProxy,
			ArrayList<?> cacheList, String errorMsg, int requestMode) {
		return false;
	}

	public boolean processSuccess(RecyclerProxy recyclerProxy,
			ArrayList<?> cacheList, ArrayList<?> dataList, int requestMode) {
		return false;
	}
}
