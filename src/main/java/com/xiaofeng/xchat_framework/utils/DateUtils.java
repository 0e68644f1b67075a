package com.xiaofeng.xchat_framework.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Days and dates as the screens show them (English month names, Latin digits).
 */
public class DateUtils {

    private static final Locale LOCALE = Locale.ENGLISH;

    /** Today as yyyy-MM-dd. */
    public static String getTodayDateString() {
        return formatDate(new Date(), "yyyy-MM-dd");
    }

    /** The time this many days before now, in milliseconds. */
    public static long getDaysAgoMillis(int days) {
        return System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, LOCALE).format(date);
    }

    public static String formatMillis(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    /**
     * A date given as yyyy-MM-dd (or MM-dd) as month and ordinal day, e.g. "2000-03-21" gives
     * "Mar 21st"; other text is returned as it is.
     */
    public static String formatOrdinalDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Date parsed = parse(date.trim(), "yyyy-MM-dd");
        if (parsed == null) {
            parsed = parse(date.trim(), "MM-dd");
        }
        if (parsed == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new SimpleDateFormat("MMM", LOCALE).format(parsed) + " " + day + OrdinalUtils.getOrdinalSuffix(day);
    }

    private static Date parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, LOCALE);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
