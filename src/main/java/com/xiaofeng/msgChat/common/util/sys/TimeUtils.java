package com.xiaofeng.msgChat.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * How the chat shows times.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Whole seconds in milliseconds, rounded up: 1 ms gives 1, 1000 ms gives 1, 1001 ms gives 2.
     */
    public static long getSecondsByMilliseconds(long milliseconds) {
        if (milliseconds <= 0) {
            return 0;
        }
        return (milliseconds + 999) / 1000;
    }

    /**
     * The time of a message: "HH:mm" today, "MM-dd HH:mm" earlier this year, else
     * "yyyy-MM-dd HH:mm". abbreviate leaves the hour out of days before today.
     */
    public static String getMsgTimeString(long time, boolean abbreviate) {
        return getTimeShowString(time, abbreviate);
    }

    public static String getTimeShowString(long time, boolean abbreviate) {
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = new Date(time);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        boolean sameDay = sameYear && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        String pattern;
        if (sameDay) {
            pattern = "HH:mm";
        } else if (sameYear) {
            pattern = abbreviate ? "MM-dd" : "MM-dd HH:mm";
        } else {
            pattern = abbreviate ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
