/*
 * Builds the rt_post_comment event. Chainable setters add source, log and id fields while skipping
 * empty strings and zero ids, and report sends the event through EventBase without changes.
 */
package com.ss.android.proxy.event;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPostComment extends EventBase {

	private static final String TAG = "EventWenDa";

	public EventPostComment() {
		super("rt_post_comment");
	}

	public EventPostComment enter_from(String enter_from) {
		if (!TextUtils.isEmpty(enter_from)) {
			set("enter_from", enter_from);
		}
		return this;
	}

	public EventPostComment log_pb(String log_pb) {
		if (!TextUtils.isEmpty(log_pb)) {
			set("log_pb", log_pb);
		}
		return this;
	}

	public EventPostComment group_id(long group_id) {
		if (group_id != 0) {
			set("group_id", group_id);
		}
		return this;
	}

	public EventPostComment item_id(long item_id) {
		if (item_id != 0) {
			set("item_id", item_id);
		}
		return this;
	}

	/**
	 * Pulls impr_id out of the JSON text into req_id. A parse error is printed and leaves the
	 * event as it was.
	 */
	public EventPostComment setReqId(String reqid) {
		if (!TextUtils.isEmpty(reqid)) {
			try {
				JSONObject json = new JSONObject(reqid);
				String reqId = json.optString("impr_id");
				if (!TextUtils.isEmpty(reqId)) {
					set("req_id", reqId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	@Override
	public void report() {
		super.report();
	}

}
