package com.ik.weatherbooklib.util;

import android.text.format.DateFormat;

import com.ik.weatherbooklib.WBook;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = SECOND_MILLIS * 60;
    private static final int HOUR_MILLIS = MINUTE_MILLIS * 60;
    /**
     * HOUR_MILLIS * 24 is int arithmetic, 86,400,000, which still fits in an int.
     */
    private static final long DAY_MILLIS = HOUR_MILLIS * 24;
    private static final int DAY_TIME_START = 5;
    private static final int DAY_TIME_END = 17;
    public static final long UPDATE_INTERVAL = 15 * MINUTE_MILLIS;
    private static final long MININAL_UPDATE_INTERVAL = 10 * MINUTE_MILLIS;
    
    private static TimeZone cityTimeZone;
    
    static {
        // Cloned so setRawOffset on the default zone cannot affect the JVM-wide default.
        cityTimeZone = (TimeZone) TimeZone.getDefault().clone();
    }

    private TimeUtils() {
    }

    public static void setTimeZone(String timezone) {
        // A fresh UTC zone with only a raw offset, so daylight saving is never applied.
        TimeZone newTimeZone = TimeZone.getTimeZone("UTC");
        newTimeZone.setRawOffset(getTimeZoneOffset(timezone));
        cityTimeZone = newTimeZone;
    }
    
    public static int getTimeZoneOffset(String timezone) {
        // Expects "hours.minutes", e.g. "5.30" gives 5h30m = 19,800,000 ms and "-3.30" gives
        // -3h30m; an input without a dot throws.
        String[] chunks = timezone.split("\\.");
        int hours = Integer.valueOf(chunks[0]).intValue();
        int minutes = Integer.valueOf(chunks[1]).intValue();
        int zoomHours = hours * HOUR_MILLIS;
        int zoomMinutes = minutes * MINUTE_MILLIS;
        // Hours of 0 take the subtract branch, so "0.30" yields -30 minutes.
        if (zoomHours > 0) {
            return zoomHours + zoomMinutes;
        }
        return zoomHours - zoomMinutes;
    }
    
    /**
     * Create DateFormater using city time zone. Use it with target {@link Locale} or just <b>null</b>.
     */
    public static SimpleDateFormat createDateFormater(String template, Locale locale) {
        SimpleDateFormat dateFormater = locale == null 
                ? new SimpleDateFormat(template)
                : new SimpleDateFormat(template, locale);
        dateFormater.setTimeZone(cityTimeZone);
        return dateFormater;
    }
    
    /**
     * Return beginning of the day according to city time Zone.
     */
    public static long getDaysStartTime (long time) {
        return time - getDaysSpentTime(time);
    }
    
    /**
     * Return amount of time that passed for current day until <b>time</b>
     * according to the given time zone offset.
     */
    public static long getDaysSpentTime(long time, int timeZoneOffset) {
        // A negative sum makes the remainder negative, since % keeps the sign.
        return (time + timeZoneOffset) % DAY_MILLIS;
    }
    
    /**
     * Return amount of hours that passed for current day until <b>time</b>
     * according to the given time zone offset.
     */
    public static int getDaysSpentHour(long time, int timeZoneOffset) {
        return (int)(getDaysSpentTime(time, timeZoneOffset) / HOUR_MILLIS);
    }
    
    /**
     * Return amount of time that passed for current day until <b>time</b> in the city
     * according to the city TimeZone.
     */
    public static long getDaysSpentTime(long time) {
        return getDaysSpentTime(time, cityTimeZone.getRawOffset());
    }
    
    /**
     * Return amount of hours that passed for current day until <b>time</b> in the city
     * according to the city TimeZone.
     */
    public static int getDaysSpentHour(long time) {
        return (int)(getDaysSpentTime(time) / HOUR_MILLIS);
    }
    
    /**
     * Return start of the day in city according to city TimeZone plus specified amount of days and hours. 
     * Can be used to get future days start time. (hours parameter allows to get 3 am, etc) 
     */
    public static long getDayPlusHour(long time, int dayPlus, int hour) {
        // dayPlus * DAY_MILLIS is long, but hour * HOUR_MILLIS is int and overflows beyond about
        // 596 hours.
        return TimeUtils.getDaysStartTime(time) + dayPlus * DAY_MILLIS
                + hour * HOUR_MILLIS;
    }
    
    /**
     * Return time plus specified amount of days
     */
    public static long getCurrentPlusDay(long time, int dayPlus) {
        return time + dayPlus * DAY_MILLIS;
    }

    
    /**
     * Return time difference to next minute in city according to city TimeZone.
     */
    public static long getTimeToNextMinute(long time) {
        return MINUTE_MILLIS - getDaysSpentTime(time) % MINUTE_MILLIS;
    }
    
    public static boolean isDayTime(int hours) {
        // Bounds are exclusive, so hours 6 through 16 count as day.
        return hours > DAY_TIME_START && hours < DAY_TIME_END;
    }
    
    public static boolean isUpdateAllowed(long lastUpdate, long currentTime) {
        // Strictly greater, so exactly ten minutes after the last update is still refused.
        return (currentTime - lastUpdate) > MININAL_UPDATE_INTERVAL;
    }
    
    public static boolean is24HourFormat() {
        return DateFormat.is24HourFormat(WBook.getInstance());
    }

}
