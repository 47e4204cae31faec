/*
 * Sends a like for one feed item and then reports a like analytics event, both in order from
 * run(). Callers fill a Builder and call create(); the private constructor copies the values once,
 * so later Builder changes do not reach a created thread. The item type picks the request: video
 * types POST, image and text types GET, any other type sends nothing but still reports.
 */
package com.ss.android.auto.drivers.feed.presenter;

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.common.AbsApiThread;
import com.ss.android.globalcard.bean.LogPbBean;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.proxy.NetworkUtilsProxy;
import com.ss.android.proxy.event.EventDigg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 点赞实现
 */

public class SendDiggActionThread extends AbsApiThread {
    /**
     * Endpoint for video items; the thread id is sent as the group_id form parameter.
     */
    public static final String TT_UGC_DIGG = "/ugc/video/v1/digg/digg/";
    /**
     * Endpoint for image and text items; the thread id goes in the thread_id query parameter.
     */
    public static final String TT_DISCUSS_COMMIT_THREADDIGG = "/ttdiscuss/v1/commit/threaddigg/";
    private String thread_id;
    private LogPbBean log_pb;
    private int type;
    private String enterFrom;
    private String pageId;

    @Override
    public void run() {
        postSendDiggEvent();
    }

    private SendDiggActionThread(Builder builder) {
        this.thread_id = builder.thread_id;
        this.log_pb = builder.log_pb;
        this.type = builder.type;
        this.enterFrom = builder.enterFrom;
        this.pageId = builder.pageId;
    }

    //区分视频点赞和图文点赞
    private void postSendDiggEvent() {
        // Video card types POST to TT_UGC_DIGG; any network exception is swallowed so the report
        // below still runs.
        if (type == GlobalTypeConstant.FEED_DRIVER_ITEM_VIDEO
                || type == GlobalTypeConstant.FEED_WEITOUTIAO_ITEM_VIDEO
                || type == GlobalTypeConstant.FEED_WEITOUTIAO_STAGGER_VIDEO_ITEM
                || type == GlobalTypeConstant.FEED_DRIVERS_STAGGER_VIDEO_ITEM) {
            UrlBuilder ub = new UrlBuilder(UrlHostConstant.lf(TT_UGC_DIGG));
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("group_id", thread_id));
            try {
                NetworkUtilsProxy.getInstance().executePost(-1, ub.build(), params);
            } catch (Exception e) {

            }
        } else {
            // Image and text card types send a GET instead; types in neither list skip the network
            // call entirely.
            if (type == GlobalTypeConstant.FEED_DRIVER_ITEM_IMG
                    || type == GlobalTypeConstant.FEED_DRIVER_ITEM_TEXT
                    || type == GlobalTypeConstant.FEED_WEITOUTIAO_ITEM_IMG
                    || type == GlobalTypeConstant.FEED_WEITOUTIAO_ITEM_TEXT
                    || type == GlobalTypeConstant.FEED_WEITOUTIAO_STAGGER_TEXT_ITEM
                    || type == GlobalTypeConstant.FEED_DRIVER_STAGGER_TEXT_ITEM
                    || type == GlobalTypeConstant.FEED_DRIVERS_STAGGER_PIC_ITEM
                    || type == GlobalTypeConstant.FEED_WEITOUTIAO_STAGGER_PIC_ITEM) {
                UrlBuilder ub = new UrlBuilder(UrlHostConstant.lf(TT_DISCUSS_COMMIT_THREADDIGG));
                ub.addParam("thread_id", thread_id);
                try {
                    NetworkUtilsProxy.getInstance().executeGet(-1, ub.build());
                } catch (Exception e) {

                }
            }
        }
        // Runs after either branch, even when the request failed or was skipped, so every run
        // reports a like.
        onDiggEventV3(); //点赞事件上报
    }

    /**
     * 点赞事件上报
     */
    private void onDiggEventV3() {
        // Long.parseLong throws for a null or non-numeric thread id and the catch then drops the
        // whole report: "123" gives item_id 123, "abc" sends nothing.
        try {
            new EventDigg()
                    .log_pb(logPb2String(log_pb))
                    .position("list")
                    .enter_from(enterFrom)
                    .item_id(Long.parseLong(thread_id))
                    .group_id(thread_id)
                    .page_id(pageId)
                    .report();
        } catch (Exception e) {

        }
    }

    /**
     * logPb转String
     */
    private String logPb2String(LogPbBean log_pb) {
        // Builds an object with impr_id and channel_id; a null log_pb throws inside the try, is
        // caught, and "{}" is returned, so the caller always gets a JSON string.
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
     * Fluent setters each return this; unset fields stay null and type stays 0.
     */
    public static class Builder {
        private String thread_id;
        private LogPbBean log_pb;
        private int type;
        private String enterFrom;
        private String pageId;

        public Builder setThreadId(String threadId) {
            this.thread_id = threadId;
            return this;
        }

        public Builder setLogPb(LogPbBean logPb) {
            this.log_pb = logPb;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setEnterFrom(String enterFrom) {
            this.enterFrom = enterFrom;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        /**
         * Each call builds a new thread from the current values, so one Builder can create several
         * threads.
         */
        public SendDiggActionThread create() {
            SendDiggActionThread thread = new SendDiggActionThread(this);
            return thread;
        }
    }
}
