/*
 * Builds the like event on top of EventCommon, adding feed fields and a request id read out of a
 * JSON string.
 */
package com.ss.android.proxy.event;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDigg extends EventCommon {

	public EventDigg() {
		super(EventCommon.EVENT_DIGG);
	}

	public EventDigg log_pb(String log_pb) {
		if (!TextUtils.isEmpty(log_pb)) {
			set("log_pb", log_pb);
		}
		return this;
	}

	public EventDigg enter_from(String enter_from) {
		if (!TextUtils.isEmpty(enter_from)) {
			set("enter_from", enter_from);
		}
		return this;
	}

	/**
	 * Unlike the parent method, this writes item_id even when it is 0.
	 */
	@Override
	public EventDigg item_id(long item_id) {
		set("item_id", item_id);
		return this;
	}

	public EventDigg position(String position) {
		if (!TextUtils.isEmpty(position)) {
			set("position", position);
		}
		return this;
	}

	/**
	 * Reads impr_id from the given JSON text, so {"impr_id":"x1"} gives req_id x1. Bad JSON or a
	 * missing impr_id leaves req_id unset.
	 */
	public EventDigg setReqId(String reqid) {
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

}
