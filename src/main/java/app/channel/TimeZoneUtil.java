package app.channel;

import java.util.TimeZone;

/**
 * The device's time zone, as requests report it.
 */
public class TimeZoneUtil {
    private TimeZoneUtil() {
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
