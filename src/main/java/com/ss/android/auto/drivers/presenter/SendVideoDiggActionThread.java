/*
 * Sends a like for one video item to the server and then reports a digg analytics event, both from
 * run() on whatever thread executes this object. Instances come only from Builder, whose values
 * the private constructor copies into the fields. item_id is posted as the group_id form field,
 * while thread_id becomes the event's group id. logPb2String turns the log_pb bean into a small
 * JSON string for the event.
 */
package com.ss.android.auto.drivers.presenter;

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.auto.drivers.graphicrelease.AbsApiThread;
import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.globalcard.bean.LogPbBean;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.proxy.NetworkUtilsProxy;
import com.ss.android.proxy.event.EventDigg;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频点赞
 */
public class SendVideoDiggActionThread extends AbsApiThread {
    private String thread_id;
    private LogPbBean log_pb;
    private long item_id;
    private String position;
    private String reqId;

    private SendVideoDiggActionThread(Builder builder) {
        thread_id = builder.thread_id;
        log_pb = builder.log_pb;
        item_id = builder.item_id;
        position = builder.position;
        reqId = builder.reqId;
    }

    @Override
    public void run() {
        postSendDiggEvent();
    }

    /**
     * Posts a form body with one field, so item_id 123 is sent as group_id=123; the event is
     * reported only after executePost has returned.
     */
    private void postSendDiggEvent() {
        UrlBuilder ub = new UrlBuilder(UrlHostConstant.lf("/ugc/video/v1/digg/digg/"));

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("group_id", String.valueOf(item_id));

        List<BasicNameValuePair> postParams = NetworkUtilsProxy.getBasicNameValuePairList(hashMap);
        NetworkUtilsProxy.getInstance().executePost(-1, ub.build(), postParams);

        onDiggEventV3();
    }

    /**
     * The same serialized log_pb string is passed as both the event's log_pb and its request id.
     */
    private void onDiggEventV3() {
        new EventDigg()
                .enter_from("page_car_series")
                .log_pb(logPb2String(log_pb))
                .item_id(item_id)
                .position("list")
                .setReqId(logPb2String(log_pb))
                .group_id(thread_id)
                .report();
    }

    /**
     * Builds {"impr_id":...,"channel_id":...}; a null bean throws inside the try, the stack trace
     * is printed, and the empty object {} is returned.
     */
    private String logPb2String(LogPbBean log_pb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("impr_id", log_pb.imprId);
            jsonObject.put("channel_id", log_pb.channel_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Each setter returns this; unset fields keep Java defaults (null, or 0 for item_id), and
     * every create() call copies the current values into a new, independent object.
     */
    public static class Builder {
        private String thread_id;
        private LogPbBean log_pb;
        private long item_id;
        private String position;
        private String reqId;

        public Builder setThread_id(String thread_id) {
            this.thread_id = thread_id;
            return this;
        }

        public Builder setLog_pb(LogPbBean log_pb) {
            this.log_pb = log_pb;
            return this;
        }

        public Builder setItem_id(long item_id) {
            this.item_id = item_id;
            return this;
        }

        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder setReqId(String reqId) {
            this.reqId = reqId;
            return this;
        }

        public SendVideoDiggActionThread create() {
            SendVideoDiggActionThread thread = new SendVideoDiggActionThread(this);
            return thread;
        }
    }
}
