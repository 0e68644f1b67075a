package com.xiaofeng.xchat_framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String and date formatting with a fixed locale (English), so that numbers and dates come out
 * with Latin digits whatever language the app shows, and stored keys stay the same.
 */
public class StringFormatUtil {

    private static final Locale LOCALE = Locale.ENGLISH;
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** {@link String#format(Locale, String, Object...)} with the fixed locale. */
    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        try {
            return String.format(LOCALE, format, args);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    /** Same as {@link #format(String, Object...)}. */
    public static String formatString(String format, Object... args) {
        return format(format, args);
    }

    /** A format that takes an id (such as "ID: %d" or "ID: %s"). */
    public static String formatWithId(String format, Object id) {
        return format(format, id);
    }

    /** The text itself, formatted as a string with the fixed locale. */
    public static String formatText(CharSequence text) {
        return text == null ? "" : format("%s", text);
    }

    /** A new date format for this pattern, with the fixed locale and the default time zone. */
    public static SimpleDateFormat newDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, LOCALE);
    }

    /** A date format for this pattern; each call returns a new one, so callers may change it. */
    public static SimpleDateFormat getDateFormat(String pattern) {
        return newDateFormat(pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : newDateFormat(pattern).format(date);
    }

    public static String formatDate(long millis, String pattern) {
        return newDateFormat(pattern).format(new Date(millis));
    }

    /** The day (yyyy-MM-dd) of this time. */
    public static String formatDate(long millis) {
        return formatDate(millis, DATE);
    }

    /** The day (yyyy-MM-dd) of this date. */
    public static String formatDate(Date date) {
        return formatDate(date, DATE);
    }

    /** Day and time (yyyy-MM-dd HH:mm:ss) of this date. */
    public static String formatDateTime(Date date) {
        return formatDate(date, DATE_TIME);
    }

    /** Day and time (yyyy-MM-dd HH:mm:ss) of this time in milliseconds. */
    public static String formatTime(long millis) {
        return formatDate(millis, DATE_TIME);
    }

    public static String formatTime(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    /** The current day and time (yyyy-MM-dd HH:mm:ss). */
    public static String getNowString() {
        return formatTime(System.currentTimeMillis());
    }
}
