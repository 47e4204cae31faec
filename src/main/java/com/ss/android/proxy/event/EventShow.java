/*
 * A preset EventCommon logged under the show event name, with the same chained setters.
 */
package com.ss.android.proxy.event;

public class EventShow extends EventCommon {
	public EventShow() {
		super(EventCommon.EVENT_SHOW);
	}
}
