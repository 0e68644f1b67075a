/*
 * Formats times as strings through StringFormatUtil: a seconds count as minutes and seconds, and
 * the current moment with a given pattern or as a day.
 */
package app.util3;

import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.text.DateFormat;
import java.util.Date;

public class DateUtils {
    public static String formatSeconds(long time) {
        // Seconds are scaled to milliseconds; the pattern keeps only minutes and seconds, so any
        // hour part of the value is dropped.
        Date date = new Date(time * 1000);
        return StringFormatUtil.formatDate(date, "mm:ss");
    }

    public static String formatNow(DateFormat format) {
        return format.format(new Date(System.currentTimeMillis()));
    }

    public static String getToday() {
        DateFormat dateFormat = StringFormatUtil.getDateFormat("yyyy-MM-dd");
        return formatNow(dateFormat);
    }
}
