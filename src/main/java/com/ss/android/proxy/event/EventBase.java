/*
 * Builds one analytics event as a JSON object and sends it through AppLogProxy. The named
 * constructor seeds the object with shared plugin parameters, subclasses add fields through set or
 * appendParams, and report fills page and tab context from GlobalstatManagerProxy where the event
 * left it blank, then logs. A failure while adding a field is printed and that field is skipped,
 * so the report still goes out with whatever was set.
 */
package com.ss.android.proxy.event;

import android.text.TextUtils;

import com.ss.android.proxy.AppLogProxy;
import com.ss.android.proxy.BaseAppDataProxy;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBase {

	private JSONObject mJsonObject; // event参数容器
	private String mEventName; // event名称

	/**
	 * Leaves both the name and the JSON container null; report then skips the context fill and
	 * logs a null object under a null name.
	 */
	public EventBase() {
	}

	public EventBase(String eventName) {
		mEventName = eventName;
		mJsonObject = new JSONObject();
		// 附加公参
		Map<String, String> pluginsParamsMap = BaseAppDataProxy.getInstance().getPluginsParamMap();
		// The shared parameters, ab_type and random_number are added only when the plugin map
		// exists; a null map leaves the object empty.
		if (pluginsParamsMap != null) {
			try {
				for (Map.Entry<String, String> entry : pluginsParamsMap.entrySet()) {
					mJsonObject.put(entry.getKey(), entry.getValue());
				}
				String abType = BaseAppDataProxy.getInstance().getABType();
				if (!TextUtils.isEmpty(abType)) {
					mJsonObject.put("ab_type", abType);
				}
				int randomNumber = BaseAppDataProxy.getInstance().getRandomNumber();
				// The value -1 counts as no value, so random_number is left out.
				if (randomNumber != -1) {
					mJsonObject.put("random_number", randomNumber);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected void set(String key, Object value) {
		try {
			mJsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each value as a string through getString, so a number 5 arrives as "5". Keys already
	 * present are overwritten, and a JSONException stops the copy but keeps the keys copied before
	 * it.
	 */
	public void appendParams(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				Iterator<String> iterator = jsonObject.keys();
				if (null != iterator) {
					while (iterator.hasNext()) {
						String key = iterator.next();
						String value = jsonObject.getString(key);
						mJsonObject.put(key, value);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void report() {
		try {
			if (mJsonObject != null) {
				String pageId = mJsonObject.optString("page_id");
				// Each of the four context keys is taken from the host only when the event has
				// none, so a value set earlier on the event wins over the current page state.
				if (TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(GlobalstatManagerProxy.getInstance().getCurPageId()))
					mJsonObject.put("page_id", GlobalstatManagerProxy.getInstance().getCurPageId());

				String subTab = mJsonObject.optString("sub_tab");
				if (TextUtils.isEmpty(subTab) && !TextUtils.isEmpty(GlobalstatManagerProxy.getInstance().getCurSubTab()))
					mJsonObject.put("sub_tab", GlobalstatManagerProxy.getInstance().getCurSubTab());

				String prePageId = mJsonObject.optString("pre_page_id");
				if (TextUtils.isEmpty(prePageId) && !TextUtils.isEmpty(GlobalstatManagerProxy.getInstance().getPrePageId()))
					mJsonObject.put("pre_page_id", GlobalstatManagerProxy.getInstance().getPrePageId());

				String preSubTab = mJsonObject.optString("pre_sub_tab");
				if (TextUtils.isEmpty(preSubTab) && !TextUtils.isEmpty(GlobalstatManagerProxy.getInstance().getPreSubTab()))
					mJsonObject.put("pre_sub_tab", GlobalstatManagerProxy.getInstance().getPreSubTab());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Runs even when the context fill above failed, so the event is still logged.
		onEventV3(mEventName, mJsonObject);
	}

	public static void onEventV3(String event, JSONObject jsonObject) {
		AppLogProxy.getInstance().onEventV3(event, jsonObject);
	}

	/**
	 * 参数仅为一对key,value，使用方便快捷，但不由扩展性
	 */
	public static void onEventV3(String event, String label_name, String value) {
		JSONObject jo = new JSONObject();
		try {
			jo.put(label_name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onEventV3(event, jo);
	}

}
