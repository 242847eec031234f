/*
 * Formats the current date and time for display in the device's default time zone and locale, and
 * derives a day-or-night flag and a weekday name; the month and day labels and the weekday names
 * come from app resources.
 */
package com.mitano.korea.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.mitano.korea.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

    public static String getGenericCurrentTime() {
        // Gives twelve digits: a four-digit year, then month, day, 24-hour hour and minute, each
        // two digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        dateFormat.setTimeZone(TimeZone.getDefault());
        Calendar c = Calendar.getInstance();
        Date now = c.getTime();
        return dateFormat.format(now);
    }

    /**
     * Offsets today by i days before formatting; a negative i goes back, and Calendar.add rolls
     * over month and year ends, so one day after the last day of a month shows the first of the
     * next.
     */
    public static String addDate(Context context, int i) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM" + context.getResources().getString(R.string.month) + "dd" + context.getResources().getString(R.string.day));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, i);
        Date d = c.getTime();
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(d);
    }

    public static boolean isNight() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Night spans 18:00 through 07:59: at 17:59 the hour is 17 and counts as day, at 18:00 it
        // is 18 and counts as night, and 08:00 is day again.
        if (hour > 17 || hour < 8) {
            return true;
        }
        return false;
    }

    public static String getDate(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM" + context.getResources().getString(R.string.month) + "dd" + context.getResources().getString(R.string.day));
        Calendar c = Calendar.getInstance();
        Date d = c.getTime();
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(d);
    }

    public static String getWeek(Context context) {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives indexes 0
        // to 6; the week array must therefore hold seven names, starting with Sunday.
        int week = c.get(Calendar.DAY_OF_WEEK) - 1;
        String[] weeks = context.getResources().getStringArray(R.array.week);
        return weeks[week];
    }
}
