/*
 * Logs feed refresh and load-more actions under a caller-chosen event name. Callers fill a
 * LoadRefreshEntity and pass it to report(entity). That method copies the entity's fields into the
 * event through private setters and then runs the base report, so outside code cannot set the
 * fields one by one. The OPERATION constants supply values for the operation field.
 */
package com.ss.android.proxy.event;

import android.text.TextUtils;

import java.io.Serializable;

public class EventLoadRefresh extends EventBase {

	public static final String EVENT_LOAD_REFRESH = "load_refresh";

	private static final String TAG = "EventLoadRefresh";

	/** 下拉刷新 **/
	public static final String OPERATION_PULL_REFRESH = "pull_refresh";
	/** 自动刷新 **/
	public static final String OPERATION_AUTO_REFRESH = "auto_refresh";
	/** 加载更多 **/
	public static final String OPERATION_LOAD_MORE_REFRESH = "load_more";
	/** 预加载 **/
	public static final String OPERATION_PRE_LOAD_MORE_REFRESH = "pre_load_more";
	/** 标题栏刷新 **/
	public static final String OPERATION_TITLEBAR_REFRESH = "click_titlebar_refresh";
	/** 子tab刷新 **/
	public static final String OPERATION_SUB_TAB_REFRESH = "click_sub_tab_refresh";
	/** 返回按钮刷新 **/
	public static final String OPERATION_BACK_PRESS = "back_btn";
	/** 首页单击无tips **/
	public static final String OPERATION_NAV_HOME_NO_TIP_REFRESH = "click_navbar_home_no_tip_refresh";
	/** 首页单击有tips **/
	public static final String OPERATION_NAV_HOME_WITH_TIP_REFRESH = "click_navbar_home_with_tip_refresh";
	/** 上次浏览 **/
	public static final String OPERATION_LAST_READ_REFRESH = "click_last_read_refresh";

	public EventLoadRefresh(String eventName) {
		super(eventName);
	}

	/**
	 * A null entity logs nothing. Otherwise each empty string field is left out, while new_cell is
	 * always written.
	 */
	public void report(LoadRefreshEntity entity) {
		if (entity != null) {
			pageId(entity.page_id).newCell(entity.hasNewCell).brandName(entity.brand_name).seriesName(entity.car_series_name).seriesId(entity.car_series_id).subTab(entity.sub_tab).operation(entity.operation);
			report();
		}
	}

	private EventLoadRefresh pageId(String page_id) {
		if (!TextUtils.isEmpty(page_id)) {
			set("page_id", page_id);
		}
		return this;
	}

	/**
	 * Sent as 1 or 0 rather than as a JSON boolean.
	 */
	private EventLoadRefresh newCell(boolean hasNewCell) {
		set("new_cell", hasNewCell ? 1 : 0);
		return this;
	}

	private EventLoadRefresh brandName(String brand_name) {
		if (!TextUtils.isEmpty(brand_name)) {
			set("brand_name", brand_name);
		}
		return this;
	}

	private EventLoadRefresh seriesName(String car_series_name) {
		if (!TextUtils.isEmpty(car_series_name)) {
			set("car_series_name", car_series_name);
		}
		return this;
	}

	private EventLoadRefresh seriesId(String car_series_id) {
		if (!TextUtils.isEmpty(car_series_id)) {
			set("car_series_id", car_series_id);
		}
		return this;
	}

	private EventLoadRefresh subTab(String sub_tab) {
		if (!TextUtils.isEmpty(sub_tab)) {
			set("sub_tab", sub_tab);
		}
		return this;
	}

	private EventLoadRefresh operation(String operation) {
		if (!TextUtils.isEmpty(operation)) {
			set("operation", operation);
		}
		return this;
	}

	/**
	 * A plain holder read by report(entity). Fields left null are skipped, and hasNewCell defaults
	 * to false, which gives new_cell 0.
	 */
	public static class LoadRefreshEntity implements Serializable{
		public String page_id;
		public String brand_name;
		public String car_series_name;
		public String car_series_id;
		public String operation;
		public String sub_tab;
		public boolean hasNewCell;
	}

}
