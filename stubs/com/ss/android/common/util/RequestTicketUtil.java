// Stand-in for ByteDance's request ticket: a unique ticket per request, checked against the one the server echoes.
package com.ss.android.common.util;

import android.util.Log;

import com.ss.android.common.http.HttpRequestInfo;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class RequestTicketUtil {
    private static final AtomicLong sCounter = new AtomicLong();

    public static String tryGenReqTicket(String url) {
        return System.currentTimeMillis() + "-" + sCounter.incrementAndGet();
    }

    /** A ticket echoed by the server that differs from the one sent marks the request as unmatched. */
    public static void checkReqTicket(String url, String reqTicket, String resTicket, HttpRequestInfo info) {
        if (info != null && resTicket != null && resTicket.length() > 0) {
            info.reqTicketUnmatch = !resTicket.equals(reqTicket);
        }
    }

    public static void sendSetCookieEvent(String event, String url, int status, boolean unmatch, JSONObject params) {
        Log.i("RequestTicketUtil", event + " " + url + " status=" + status + " unmatch=" + unmatch + " " + params);
    }
}
