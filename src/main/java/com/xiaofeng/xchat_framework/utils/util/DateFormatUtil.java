package com.xiaofeng.xchat_framework.utils.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as text (Latin digits whatever the app's language), and the parts of a
 * date. Times are milliseconds since the epoch; durations are milliseconds.
 */
public class DateFormatUtil {

    private static final Locale LOCALE = Locale.ENGLISH;

    /** The time in this pattern (SimpleDateFormat). */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, LOCALE).format(new Date(millis));
    }

    /** The day of this time, yyyy-MM-dd. */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** A duration as m:ss (minutes grow past 59), e.g. 245000 ms gives "04:05". */
    public static String formatDuration(long durationMillis) {
        long totalSeconds = Math.max(0, durationMillis) / 1000;
        return String.format(LOCALE, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * A duration in a pattern made of "hour", "min" and "sec", e.g. "min:sec" gives "04:05" for
     * 245000 ms; with no "hour" in the pattern the minutes hold the hours too.
     */
    public static String formatTime(long durationMillis, String pattern) {
        long totalSeconds = Math.max(0, durationMillis) / 1000;
        boolean hasHour = pattern != null && pattern.contains("hour");
        long hours = hasHour ? totalSeconds / 3600 : 0;
        long minutes = hasHour ? (totalSeconds % 3600) / 60 : totalSeconds / 60;
        long seconds = totalSeconds % 60;
        String p = pattern == null ? "min:sec" : pattern;
        return p.replace("hour", String.format(LOCALE, "%02d", hours))
                .replace("min", String.format(LOCALE, "%02d", minutes))
                .replace("sec", String.format(LOCALE, "%02d", seconds));
    }

    public static int getYear(long millis) {
        return field(millis, Calendar.YEAR);
    }

    /** The month, 1 (January) to 12. */
    public static int getMonth(long millis) {
        return field(millis, Calendar.MONTH) + 1;
    }

    public static int getDay(long millis) {
        return field(millis, Calendar.DAY_OF_MONTH);
    }

    private static int field(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }
}
