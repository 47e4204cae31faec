/*
 * Builds system_event with an event_id and an event_params field, then logs it through EventBase.
 */
package com.ss.android.proxy.event;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventSystem extends EventBase {

	public EventSystem() {
		super("system_event");
	}

	public EventSystem event_id(String event_id) {
		if (!TextUtils.isEmpty(event_id)) {
			set("event_id", event_id);
		}
		return this;
	}

	/**
	 * Accepts only text that parses as a JSON object and stores it re-serialised as a string;
	 * other text is printed and dropped.
	 */
	public EventSystem event_params(String event_params) {
		if (!TextUtils.isEmpty(event_params)) {
			try {
				JSONObject jo = new JSONObject(event_params);
				set("event_params", jo.toString());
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
