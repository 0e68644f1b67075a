/*
 * Reads the day of month, month or year of a Date in the time zone fixed at construction. Each
 * call builds a fresh Calendar, so no state is shared between calls.
 */
package app.util2;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFields {
  private final TimeZone timeZone;

  public DateFields(TimeZone timeZone) {
    this.timeZone = timeZone;
  }

  public final long getDayOfMonth(Date date) {
    Calendar calendar = Calendar.getInstance(timeZone);
    calendar.setTime(date);
    return calendar.get(Calendar.DAY_OF_MONTH);
  }

  public final long getMonth(Date date) {
    Calendar calendar = Calendar.getInstance(timeZone);
    calendar.setTime(date);
    // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, with January becoming 1.
    return calendar.get(Calendar.MONTH) + 1;
  }

  public final long getYear(Date date) {
    Calendar calendar = Calendar.getInstance(timeZone);
    calendar.setTime(date);
    return calendar.get(Calendar.YEAR);
  }
}
