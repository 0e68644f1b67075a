/*
 * Turns epoch milliseconds into display text: fixed patterns, calendar fields in the default time
 * zone, chat-style relative labels, template substitution and clock-style durations.
 * formatRelative picks a label from the number of whole local days between now and the queried
 * instant, and passes same-day times older than six hours to formatDayPeriod. Localized words come
 * from string resources through ResourceUtils2. formatMillis feeds formatSeconds, which pads each
 * field with padTwo.
 */
package com.xiaofeng.xchat_framework.utils.util;

import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import app.util.ResourceUtils2;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    public static String format(long millis, String pattern) {
        return StringFormatUtil.getDateFormat(pattern).format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        DateFormat df = StringFormatUtil.getDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getDefault());
        return df.format(new Date(millis));
    }

    public static int getDayOfMonth(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatRelative(long millis) {
        long now = System.currentTimeMillis();
        // These are local day numbers: adding the zone offset before dividing by 86,400,000 makes
        // days roll over at local midnight. With a +8h offset, for example, 23:00 and 01:00 local
        // on consecutive dates get numbers one apart.
        int dayOfToday = (int) ((now + TimeZone.getDefault().getOffset(now)) / (1000 * 60 * 60 * 24));
        int dayOfQueried = (int) ((millis + TimeZone.getDefault().getOffset(millis)) / (1000 * 60 * 60 * 24));
        int diff = dayOfToday - dayOfQueried;

        String clock = StringFormatUtil.getDateFormat("HH:mm").format(millis);

        Date queried = new Date(millis);

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date todayMidnight = cal.getTime();
        Date yesterday = new Date(todayMidnight.getTime() - 24 * 3600 * 1000L);
        Date dayBeforeYesterday = new Date(todayMidnight.getTime() - 2 * 24 * 3600 * 1000L);

        // Six days back from midnight bounds the "N days" label, and the 90-day cutoff chooses
        // between month-day and full-year formats.
        Date earlyThisWeek = new Date(todayMidnight.getTime() - 6 * 24 * 3600 * 1000L);
        Date thisYear = new Date(todayMidnight.getTime() - 90 * 24 * 3600 * 1000L);

        if (diff == 0) {
            // Elapsed seconds under a minute, an hour or six hours give counts, e.g. 45 s gives 45
            // seconds, 125 s gives 2 minutes and 7300 s gives 2 hours.
            int sec = (int) ((now - millis) / 1000);
            if (sec < 60) {
                return sec + ResourceUtils2.getString(R.string.common_time_second);
            }
            if (sec < 60 * 60) {
                return (sec / 60) + ResourceUtils2.getString(R.string.common_time_minute);
            }
            if (sec < 6 * 60 * 60) {
                return (sec / (60 * 60)) + ResourceUtils2.getString(R.string.common_time_hour);
            }

            // Past six hours, a time since today's midnight gets a part-of-day label.
            if (!queried.before(todayMidnight)) {
                return formatDayPeriod(queried);
            } else {
                return ResourceUtils2.getString(R.string.str_yesterday) + clock;
            }
        } else {
            // On other days the queried time is compared with midnights one, two and six days
            // back, then 90 days back.
            if (!queried.before(yesterday)) {
                return ResourceUtils2.getString(R.string.str_yesterday) + clock;
            } else if (!queried.before(dayBeforeYesterday)) {
                return ResourceUtils2.getString(R.string.str_day_before_yesterday) + clock;
            } else if (!queried.before(earlyThisWeek)) {
                // diff is the count of local days, e.g. 4 for four days ago.
                return diff + ResourceUtils2.getString(R.string.common_time_day);
            } else if (!queried.before(thisYear)) {
                return StringFormatUtil.getDateFormat("MM-dd").format(queried);
            } else {
                return StringFormatUtil.getDateFormat("yyyy-MM-dd").format(queried);
            }
        }
    }

    public static String formatTemplate(long millis, String template) {
        if (template == null || template.length() == 0) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        try {
            // Tokens are replaced as regex patterns in this order. The replacement values are
            // digits only, so earlier substitutions cannot create later tokens. The month is
            // 1-based and fields under 10 get a leading zero, e.g. month 3 becomes "03".
            String result = template.replaceAll("year", String.valueOf(year));
            result = result.replaceAll("mon", month < 10 ? "0" + month : "" + month);
            result = result.replaceAll("day", day < 10 ? "0" + day : "" + day);
            result = result.replaceAll("hour", hour < 10 ? "0" + hour : "" + hour);
            result = result.replaceAll("min", min < 10 ? "0" + min : "" + min);
            result = result.replaceAll("sec", sec < 10 ? "0" + sec : "" + sec);
            return result;
        } catch (Exception ignored) {}
        return null;
    }

    public static int getMonth(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        // Calendar months are 0-based, so adding 1 gives 1 to 12.
        return cal.get(Calendar.MONTH) + 1;
    }

    public static String formatDayPeriod(Date queried) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(queried);
        DateFormat df = StringFormatUtil.getDateFormat("HH:mm");
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Hours 0-4 are dawn, 5-11 morning, 12-17 afternoon and 18-23 night; e.g. 17:30 is
        // afternoon.
        if (hour < 5) {
            return ResourceUtils2.getString(R.string.time_dawn) + " " + df.format(queried);
        } else if (hour < 12) {
            return ResourceUtils2.getString(R.string.time_morning) + " " + df.format(queried);
        } else if (hour < 18) {
            return ResourceUtils2.getString(R.string.time_afternoon) + " " + df.format(queried);
        } else {
            return ResourceUtils2.getString(R.string.time_night) + " " + df.format(queried);
        }
    }

    public static int getYear(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return cal.get(Calendar.YEAR);
    }

    public static String formatMillis(long millis) {
        // Truncates to whole seconds, so 1999 ms shows as 00:01.
        return formatSeconds((int) (millis / 1000));
    }

    public static String formatSeconds(int totalSeconds) {
        if (totalSeconds <= 0) return "00:00";
        int totalMinutes = totalSeconds / 60;
        String timeText;
        // Under an hour the result is MM:SS, e.g. 125 gives 02:05. Otherwise it is HH:MM:SS, e.g.
        // 3725 gives hour 1, min 2, sec 5, so 01:02:05.
        if (totalMinutes < 60) {
            int sec = totalSeconds % 60;
            timeText = padTwo(totalMinutes) + ":" + padTwo(sec);
        } else {
            int hour = totalMinutes / 60;
            // From 100 hours (360,000 s) upward the result is clamped to 99:59:59.
            if (hour > 99) {
                return "99:59:59";
            }
            int min = totalMinutes % 60;
            int sec = totalSeconds - hour * 3600 - min * 60;
            timeText = padTwo(hour) + ":" + padTwo(min) + ":" + padTwo(sec);
        }
        return timeText;
    }

    private static String padTwo(int num) {
        // Negative numbers get no padding, and values of 100 or more keep all their digits.
        if (num < 10 && num >= 0) {
            return "0" + num;
        } else {
            return num + "";
        }
    }
}
