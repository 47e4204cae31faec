/*
 * An OkHttp interceptor that adds an X-SS-REQ-TICKET header to each outgoing request when
 * RequestTicketUtil produces a ticket, then forwards the request down the chain. It then checks
 * the ticket echoed in the response and records the response's remote-address header in an
 * HttpRequestInfo. For hosts ending in .snssdk.com it scans Set-Cookie headers for sessionid or
 * tt_sessionid and reports a set_cookie event for each non-empty match, reading the mismatch flag
 * from that same HttpRequestInfo. Each stage sits in its own try block that swallows any
 * Throwable, so tagging or reporting problems never block the response, while exceptions from
 * chain.proceed still reach the caller.
 */
package com.ss.android.common.http.impl.ok3;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.parser.CookieParser;
import com.ss.android.common.http.HttpRequestInfo;
import com.ss.android.common.util.RequestTicketUtil;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SsOk3Interceptor implements Interceptor {


    /**
     * Marked volatile so the double-checked locking in inst() never hands another thread a partly
     * constructed instance.
     */
    private static volatile SsOk3Interceptor sInstance;

    private SsOk3Interceptor() {}

    /**
     * Lazily creates one shared interceptor; the class keeps no per-request state, so a single
     * instance can serve every chain.
     */
    public static SsOk3Interceptor inst() {
        if (sInstance == null) {
            synchronized (SsOk3Interceptor.class) {
                if (sInstance == null) {
                    sInstance = new SsOk3Interceptor();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        // Stays null if ticket generation throws, and the later check then receives null as the
        // sent ticket.
        String reqTicket = null;
        try {
            // create and add X-SS-REQ-TICKET Request Header
            Request.Builder builder = request.newBuilder();
            reqTicket = RequestTicketUtil.tryGenReqTicket(url);

            if (!StringUtils.isEmpty(reqTicket)) {
                builder.addHeader("X-SS-REQ-TICKET", reqTicket);
            }
            // If anything above throws, request is still the original untagged request and is sent
            // unchanged.
            request = builder.build();
        } catch (Throwable ex) {
            // ignored
        }
        // Left outside any try block so network failures propagate to the caller instead of being
        // swallowed.
        Response response = chain.proceed(request);

        HttpRequestInfo reqInfo = new HttpRequestInfo();
        // check if X-SS-REQ-TICKET if match
        try {
            String resTicket = response.header("X-SS-REQ-TICKET");
            String addr = response.header("x-snssdk.remoteaddr");
            reqInfo.remoteIp = addr;
            // The same reqInfo is read later by the cookie report, so its reqTicketUnmatch value
            // there comes from whatever this check leaves in it.
            RequestTicketUtil.checkReqTicket(url, reqTicket, resTicket, reqInfo);
        } catch (Throwable ex) {
            // ignored
        }

        // check sessionID if match
        try {
            URI uri = request.url().uri();
            String host = uri.getHost();
            // A URI without a host makes this throw, which the outer catch swallows, skipping the
            // cookie report.
            if (host.endsWith(".snssdk.com")) {
                // check if any 'set-cookie' exists
                String[] hnames = new String[]{"Set-Cookie"};
                String[] cookieNames = new String[]{"sessionid", "tt_sessionid"};
                for (String hname : hnames) {
                    List<String> headers = response.headers(hname);
                    if (headers != null && headers.size() > 0) {
                        for (String v : headers) {
                            for (String cname : cookieNames) {
                                // Every header value is tested for both cookie names, so a single
                                // header carrying both can send two events.
                                String value = CookieParser.getSpecialCookie(v, cname);
                                if (Logger.debug()) {
                                    Logger.d("SsOkHttpClient", value);
                                }
                                if (!StringUtils.isEmpty(value)) {
                                    int status = response.code();
                                    boolean unmatch = reqInfo.reqTicketUnmatch;
                                    JSONObject params = new JSONObject();
                                    try {
                                        String uq = uri.getRawQuery();
                                        if (!StringUtils.isEmpty(uq)) {
                                            params.put("url_query", uq);
                                        }
                                    } catch (Throwable ex) {
                                        //ignored
                                    }
                                    if (!StringUtils.isEmpty(reqInfo.remoteIp)) {
                                        params.put("remote_ip", reqInfo.remoteIp);
                                    }
                                    if(response.headers() != null) {
                                        params.put("header_list", response.headers().toString());
                                    }
                                    int valuesIndex = url.indexOf("?");
                                    if (valuesIndex == -1) {
                                        valuesIndex = url.length();
                                    }
                                    String requestUrl = url.substring(0, valuesIndex);
                                    RequestTicketUtil.sendSetCookieEvent("set_cookie", requestUrl, status, unmatch, params);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            ///ignored
        }

        return response;
    }

}
