/*
 * Subclasses BaseHttpRequestInfo over RequestContext; injectCreate passes a factory to setCreate,
 * so the base class builds instances of this type.
 */
package com.ss.android.common.http;

import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;

public class HttpRequestInfo extends BaseHttpRequestInfo<RequestContext> {
	public static void injectCreate() {
		setCreate(new ICreate() {

			@Override
			public BaseHttpRequestInfo create() {
				return new HttpRequestInfo();
			}
		});
	}

	public boolean reqTicketUnmatch = false;
}
