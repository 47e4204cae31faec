/*
 * Turns millisecond or second timestamps into short relative labels. getTimeDescription(long)
 * compares the time with now through two shared static Calendars and picks the first bucket that
 * matches: just now, minutes, hours, yesterday, the day before, 3 to 9 days ago, a month-day-time
 * form in the same year, or a full date. The Context overload uses string resources and only three
 * relative buckets before it falls back to a plain date. Both read the system clock at call time.
 */
package com.ss.android.globalcard.utils;

import android.content.Context;

import com.ss.android.globalcard.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * All in milliseconds. DAY is a long while HOUR and MINUTE are ints, and the divisions below
     * yield longs.
     */
    private static final long DAY = 1 * 24 * 60 * 60 * 1000;
    private static final int HOUR = 1 * 60 * 60 * 1000;
    private static final int MINUTE = 1 * 60 * 1000;
    /**
     * Reused across calls rather than allocated each time; each call resets both before reading
     * them.
     */
    private static Calendar sCal1 = Calendar.getInstance();
    private static Calendar sCal2 = Calendar.getInstance();
    private static SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("HH:mm",
            Locale.getDefault());
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "M-d HH:mm", Locale.getDefault());
    private static SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat(
            "yyyy-M-d", Locale.getDefault());
    private final static String STR_THE_DAY_BEFORE_YESTERDAY = "前天 %s";
    private final static String STR_YESTERDAY = "昨天 %s";
    private final static String STR_DAYS_AGO = "%d天前";
    private final static String STR_HOURS_AGO = "%d小时前";
    private final static String STR_MINUTES_AG0 = "%d分钟前";
    private final static String STR_JUST_NOW = "刚刚";
    private final static SimpleDateFormat sCurTimeFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Takes a decimal string of seconds, so "90" becomes 90000 ms. A null or unparsable string
     * falls back to the current time, which then reads as just now.
     */
    public static String formatTimestampInSeconds(String timestamp) {
        long timeStampLong;

        try {
            timeStampLong = Long.parseLong(timestamp) * 1000;
        } catch (Exception e) {
            timeStampLong = System.currentTimeMillis();
        }

        return getTimeDescription(timeStampLong);
    }

    public static String getTimeDescription(long timestamp) {
        String result = "";
        long nowTimeStamp = System.currentTimeMillis();
        Calendar nowCal = sCal1;
        nowCal.setTimeInMillis(nowTimeStamp);
        Calendar msgCal = sCal2;
        msgCal.setTimeInMillis(timestamp);

        // A timestamp in the future gives a negative diff, so it also lands in the just-now
        // bucket.
        long diff = nowTimeStamp - timestamp;
        if (diff < MINUTE) {
            result = STR_JUST_NOW;
        } else if (diff < HOUR) {
            // Integer division floors, so a diff of 119999 ms reads as 1 minute.
            result = String.format(
                    Locale.getDefault(),
                    STR_MINUTES_AG0,
                    diff / MINUTE);
        } else if (diff < DAY) {
            result = String.format(
                    Locale.getDefault(),
                    STR_HOURS_AGO,
                    diff / HOUR);
        } else if (isYesterday(nowCal, msgCal)) {
            // Reached only once at least 24 hours have passed, so this label needs a full day
            // elapsed and also the previous calendar date. Example: with now at 10:00, a message
            // at 09:00 the day before is a 25-hour diff and gets the yesterday label with 09:00,
            // while one at 11:00 the day before is 23 hours and reads as 23 hours ago.
            result = String.format(
                    Locale.getDefault(),
                    STR_YESTERDAY,
                    DAY_FORMAT.format(msgCal.getTime()));
        } else if (isTheDayBeforeYesterday(nowCal, msgCal)) {
            result = String.format(
                    Locale.getDefault(),
                    STR_THE_DAY_BEFORE_YESTERDAY,
                    DAY_FORMAT.format(msgCal.getTime()));
        } else if (isTheDayInNineDays(nowCal, msgCal)) {
            // The count comes from day-of-year, so it counts calendar days, not 24-hour periods;
            // the helper has already limited it to 3 through 9 within the same year.
            int nowDay = nowCal.get(Calendar.DAY_OF_YEAR);
            int msgDay = msgCal.get(Calendar.DAY_OF_YEAR);
            int diffDay = nowDay - msgDay;
            result = String.format(Locale.getDefault(), STR_DAYS_AGO, diffDay);
        } else if (isSameYear(nowCal, msgCal)) {
            result = DATE_FORMAT.format(msgCal.getTime());
        } else {
            result = YEAR_FORMAT.format(msgCal.getTime());
        }

        return result;
    }

    /**
     * Boundaries here are inclusive: a diff of exactly 60000 ms is just now in this overload but 1
     * minute ago in the other. Past one day it prints yyyy-MM-dd with no relative wording.
     */
    public static String getTimeDescription(Context context, long timestamp) {
        long nowTimeStamp = System.currentTimeMillis();
        long diff = nowTimeStamp - timestamp;
        if (diff <= MINUTE) {
            return context.getString(R.string.just_now);
        } else if (diff <= HOUR) {
            return context.getString(R.string.minutes_ago, diff / MINUTE);
        } else if (diff <= DAY) {
            return context.getString(R.string.hours_ago, diff / HOUR);
        } else {
            return sCurTimeFormat.format(new Date(timestamp));
        }
    }


    /**
     * Each day helper compares YEAR and DAY_OF_YEAR, so it matches only when both dates fall in
     * the same calendar year.
     */
    private static boolean isYesterday(Calendar cal1, Calendar cal2) {
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        return year1 == year2 && day1 == (day2 + 1);
    }

    private static boolean isTheDayBeforeYesterday(Calendar cal1, Calendar cal2) {
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        return year1 == year2 && day1 == (day2 + 2);
    }

    private static boolean isTheDayInNineDays(Calendar cal1, Calendar cal2) {
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int diffDay = day1 - day2;
        return year1 == year2 && diffDay <= 9 && diffDay >= 3;
    }

    private static boolean isSameYear(Calendar cal1, Calendar cal2) {
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);

        return year1 == year2;
    }
}
