package com.xiaofeng.xchat_framework.utils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device's time zone as an offset from UTC.
 */
public class TimeZoneUtils {

    /**
     * The current offset from UTC in hours, as text: "8", "-5", or "5.5" for zones with half
     * hours (daylight saving included).
     */
    public static String getTimeZoneOffsetHours() {
        int offsetMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        if (offsetMillis % 3600000 == 0) {
            return String.valueOf(offsetMillis / 3600000);
        }
        return String.format(Locale.ENGLISH, "%.2f", offsetMillis / 3600000f).replaceAll("0+$", "");
    }
}
