/*
 * Holds the two process-wide hooks that EventWrapper.report and FakeStaticRes forward to; each is
 * null until set, and setting again replaces the previous one.
 */
package com.ss.android.event;

public class BasicEventHook {

    private static EventReportHook mEventReportHook = null;

    private static StaticResHook mStaticResHook = null;

    public static void setEventReportHook(EventReportHook eventReportHook) {
        BasicEventHook.mEventReportHook = eventReportHook;
    }

    public  static EventReportHook getEventReportHook() {
        return mEventReportHook;
    }

    public static void setStaticResHook(StaticResHook staticResHook) {
        mStaticResHook = staticResHook;
    }

    public static StaticResHook getStaticResHook() {
        return mStaticResHook;
    }

    /**
     * Receives every finished event; with none set, report sends nothing.
     */
    public interface EventReportHook {
        void report (EventWrapper eventWrapper);
    }

    public interface StaticResHook {
        void put (Object key, Object value);

        Object get (Object key);

        void remove (Object key);
    }
}
