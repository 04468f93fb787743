package unnamed;

import android.text.format.DateFormat;

import com.ik.weatherbooklib.WBook;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helpers that use a shared zone holding a fixed offset.
 */
public class DateUtils {

    /**
     * Cloned so that changing the default zone later does not affect it.
     */
    private static TimeZone timeZone = (TimeZone) TimeZone.getDefault().clone();

    public static long toUtc(long ms) {
        return ms - getOffset(ms);
    }


    /**
     * Milliseconds since midnight after the offset; for example 90000000 ms at offset 0 gives
     * 3600000.
     */
    public static long msOfDay(long epoch, int offset) {
        // A negative sum yields a negative remainder.
        return (epoch + offset) % 86400000;
    }

    public static long utcMillisAt(long dateMillis, int days, int hours) {
        // toUtc only subtracts the time of day, so the result is the offset midnight plus the days
        // and hours.
        return toUtc(dateMillis) + (days * 86400000L) + (hours * 3600000);
    }

    public static SimpleDateFormat createFormat(String template, Locale locale) {
        SimpleDateFormat dateFormat = locale == null
                ? new SimpleDateFormat(template)
                : new SimpleDateFormat(template, locale);
        dateFormat.setTimeZone(timeZone);
        return dateFormat;

    }


    public static void setTimeZone(String option) {
        // Daylight saving is never applied; only the raw offset is used.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        tz.setRawOffset(parseOffset(option));
        timeZone = tz;
    }

    /**
     * @return true if systems show time in 24 hours format
     */
    public static boolean is24HourFormat() {
        return DateFormat.is24HourFormat(WBook.getInstance());
    }

    /**
     * simple check is it daytime
     * @param hoursOfDay - integer contains the hours of day in local timezone
     * @return true it current time is daytime
     */

    public static boolean isDaytime(int hoursOfDay) {
        // Hours 6 through 16 count as day.
        if (hoursOfDay > 5 && hoursOfDay < 17) {
            return true;
        }
        return false;
    }

    /**
     * Simple check
     * @param fisrtValue - first object's time
     * @param secondValue - and second's time
     * @return - true when time difference between values greater than TEN minutes
     */
    public static boolean isGapOverTenMinutes(long fisrtValue, long secondValue) {
        long difference = secondValue - fisrtValue;
        long TEN_MINUTES = 600000;
        return (difference > TEN_MINUTES);
    }

    /**
     * Return number of hours of day by UTC millis and offset
     * @param ms - milliseconds - full timestamp in UTC millis
     * @param offset in millis
     * @return number
     */
    public static int hoursOfDay(long ms, int offset) {
        return (int) (msOfDay(ms, offset) / 3600000);
    }

    /**
     * Parse TimeZone offset
     * @param option - hours, optionally followed by a dot and minutes
     * @return TimeZone offset in milliseconds
     */
    public static int parseOffset(String option) {
        // "5.30" gives 5 h 30 min and "-3.30" gives -3 h 30 min; "0.30" falls on the negative side
        // and gives -30 min.
        String[] parts = option.split("\\.");

        int hours = Integer.valueOf(parts[0]) * 3600000;
        int mins = parts.length != 1 ? Integer.valueOf(parts[1]) * 60000 : 0;

        return hours > 0 ? hours + mins : hours - mins;
    }

    public static long getOffset(long dateUTC) {
        return msOfDay(dateUTC, timeZone.getRawOffset());
    }

    public static int getLocalHour(long dateUTCMillis) {
        return (int) (getOffset(dateUTCMillis) / 3600000L);
    }


    /**
     * Add specified number of days in UTC millis value
     *
     * @param daysCount number of days
     * @return resulting value
     */
    public static long addDays(long dateUTCMillis, int daysCount) {
        return dateUTCMillis + (86400000L * daysCount);
    }

    public static long millisToNextMinute(long timestamp){
        // For a timestamp 30000 ms past a minute this returns 30000; on an exact minute it returns
        // 60000, not 0.
        return 60000 - getOffset(timestamp) % 60000;
    }
}
