/*
 * Turns a past timestamp in milliseconds into a short relative label (now, minutes or hours) or a
 * month-day date, and turns a second count into a clock-style duration string. A lazily created
 * shared instance holds the localized unit strings read from resources, plus a Date and a
 * SimpleDateFormat that format reuses on every call.
 */
package com.ss.android.auto.drivers.utils;

import android.content.Context;

import com.ss.android.auto.drivers.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeFormat {
    private static DateTimeFormat mInstance;

    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd");
    final String mTimeMinute;
    final String mTimeHour;
    final String mTimeNow;

    final Date mTmpDate;
    final Calendar mCalendar;

    /**
     * Double-checked creation stores the application context's strings, not the caller's context,
     * in the instance that lives for the process.
     */
    public static DateTimeFormat getInstance(Context context){
        if (mInstance == null) {
            synchronized (DateTimeFormat.class) {
                if (mInstance == null) {
                    mInstance = new DateTimeFormat(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public DateTimeFormat(Context context) {

        mTimeMinute = context.getString(R.string.ss_time_minute);
        mTimeHour = context.getString(R.string.ss_time_hour);
        mTimeNow = context.getString(R.string.ss_time_now);
        mTmpDate = new Date();
        mCalendar = Calendar.getInstance();
    }

    public String format(long date) {

        long now = System.currentTimeMillis();
        // Whole seconds elapsed; a timestamp in the future gives a negative period and so falls
        // into the now branch. Example: 150000 ms ago gives 150, shown as 2 followed by the minute
        // unit.
        long period = (now - date) / 1000;
        String str;

        if (period < 60) {
            str = mTimeNow;
        } else if (period < 3600) {
            str = (period / 60) + mTimeMinute;
        } else if (period < 86400) {
            mCalendar.setTimeInMillis(now);
            mCalendar.set(Calendar.HOUR_OF_DAY, 0);
            mCalendar.set(Calendar.MINUTE, 0);
            mCalendar.set(Calendar.SECOND, 0);
            mCalendar.getTimeInMillis();
            str = (period / 3600) + mTimeHour;
        } else {
            mTmpDate.setTime(date);
            str = mDateFormat.format(mTmpDate);
        }
        return str;
    }

    /**
     * Returns empty for negative input. Hours wrap at 24 and appear only when nonzero, and minutes
     * are zero-padded only after an hour. Example: 3725 gives 1:02'05'', 65 gives 1'05'', 5 gives
     * 05''.
     */
    public String toHourDes(int second) {
        if (second < 0) {
            return "";
        }

        String houer = ":";
        String minute = "'";
        String second1 = "''";

        int minutes = second / 60;
        int hour = minutes / 60;
        StringBuilder timeDesBu = new StringBuilder();
        hour = hour % 24;//小时数
        minutes = minutes % 60;//分钟数
        second = second % 60;//秒数
        if (hour > 0) {
            timeDesBu.append(hour);
            timeDesBu.append(houer);
            if (minutes < 10) {
                timeDesBu.append("0");
            }
            timeDesBu.append(minutes);
            timeDesBu.append(minute);
        } else if (minutes > 0) {
            timeDesBu.append(minutes);
            timeDesBu.append(minute);
        }
        if (second < 10) timeDesBu.append("0");
        timeDesBu.append(second);
        timeDesBu.append(second1);
        return timeDesBu.toString();
    }

}
