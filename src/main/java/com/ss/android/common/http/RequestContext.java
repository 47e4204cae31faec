/*
 * Extends BaseRequestContext with public per-request fields on signatures, HTTPS use and fallback,
 * CDN request count, header capture and decode time.
 */
package com.ss.android.common.http;

import com.bytedance.frameworks.baselib.network.http.BaseRequestContext;

import org.json.JSONObject;

public class RequestContext extends BaseRequestContext {

    /**
     * Starts at -1, which is distinct from any count of zero or more.
     */
    public int https_fail_times = -1;

    public String ss_sign;

    public String local_sign;

    public boolean using_https;

    public boolean force_no_https;

    public int cdn_request_num;

    public int https_to_http;

    public boolean need_header = false;

    public boolean body_is_json = false;
    public JSONObject headers;

    public long decode_time;
}
