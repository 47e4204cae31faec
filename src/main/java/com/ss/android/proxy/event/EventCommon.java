/*
 * A chainable builder for click, show and like events that share common fields. Each setter writes
 * through EventBase.set and skips empty strings or a zero id, so callers can pass raw values
 * without checking them first. Pairs given to addExtraParamsMap are kept apart and turned into one
 * extra_params JSON string during report, just before the base class fills context and logs.
 */
package com.ss.android.proxy.event;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCommon extends EventBase {

	public static final String EVENT_CLICK = "clk_event";
	public static final String EVENT_SHOW = "show_event";
	public static final String EVENT_DIGG = "rt_like";
	/**
	 * Collects extra_params pairs until report; a pair with an empty key or value is never added.
	 */
	private Map<String, String> mExtraParamMap;

	public EventCommon(String eventName) {
		super(eventName);
		mExtraParamMap = new HashMap<String, String>();
	}

	public EventCommon obj_id(String obj_id) {
		if (!TextUtils.isEmpty(obj_id)) {
			set("obj_id", obj_id);
		}
		return this;
	}

	public EventCommon group_id(String group_id) {
		if (!TextUtils.isEmpty(group_id)) {
			set("group_id", group_id);
		}
		return this;
	}

	public EventCommon item_id(long item_id) {
		if (item_id != 0) {
			set("item_id", item_id);
		}
		return this;
	}

	public EventCommon page_id(String page_id) {
		if (!TextUtils.isEmpty(page_id)) {
			set("page_id", page_id);
		}
		return this;
	}

	public EventCommon addSingleParam(String key, String value) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			set(key, value);
		}
		return this;
	}

	/**
	 * The string must parse as a JSON object and is stored re-serialised; invalid text is printed
	 * and the key is left unset.
	 */
	public EventCommon extra_params(String extra_params) {
		if (!TextUtils.isEmpty(extra_params)) {
			try {
				JSONObject jo = new JSONObject(extra_params);
				set("extra_params", jo.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * Replaces any extra_params written before; a null or empty map changes nothing.
	 */
	public EventCommon extra_params(Map<String, String> extraParamMap) {
		if (extraParamMap != null && !extraParamMap.isEmpty()) {
			try {
				JSONObject jo = new JSONObject(extraParamMap);
				set("extra_params", jo.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public EventCommon sub_tab(String sub_tab) {
		if (!TextUtils.isEmpty(sub_tab)) {
			set("sub_tab", sub_tab);
		}
		return this;
	}

	public EventCommon obj_text(String obj_text) {
		if (!TextUtils.isEmpty(obj_text)) {
			set("obj_text", obj_text);
		}
		return this;
	}

	public EventCommon brand_name(String brand_name) {
		if (!TextUtils.isEmpty(brand_name)) {
			set("brand_name", brand_name);
		}
		return this;
	}

	public EventCommon car_series_id(String car_series_id) {
		if (!TextUtils.isEmpty(car_series_id)) {
			set("car_series_id", car_series_id);
		}
		return this;
	}

	public EventCommon car_series_name(String car_series_name) {
		if (!TextUtils.isEmpty(car_series_name)) {
			set("car_series_name", car_series_name);
		}
		return this;
	}
	/**
	 * Stored under the key __demandId__, not demand_id.
	 */
	public EventCommon demand_id(String demandId){
		if(!TextUtils.isEmpty(demandId)){
			set("__demandId__",demandId);
		}
		return this;
	}

	public EventCommon addExtraParamsMap(String key, String value) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			mExtraParamMap.put(key, value);
		}
		return this;
	}

	@Override
	public void report() {
		// When the map holds pairs, its JSON overwrites any extra_params set through the
		// extra_params methods, so the two sources do not merge. For example, a map {a=1} turns
		// the key into {"a":"1"}.
		if (mExtraParamMap != null && !mExtraParamMap.isEmpty()) {
			try {
				JSONObject jo = new JSONObject(mExtraParamMap);
				set("extra_params", jo.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.report();
	}

}
