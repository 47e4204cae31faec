/*
 * A preset EventCommon logged under the click event name, with the same chained setters.
 */
package com.ss.android.proxy.event;

public class EventClick extends EventCommon {
	public EventClick() {
		super(EventCommon.EVENT_CLICK);
	}
}
