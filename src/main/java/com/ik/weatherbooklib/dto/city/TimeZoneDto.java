/*
 * Gson holder for a time zone entry's local time and UTC offset strings.
 */
package com.ik.weatherbooklib.dto.city;

public class TimeZoneDto {
    private String localtime;

    private String utcOffset;

    public String getLocaltime() {
        return localtime;
    }

    public String getUtcOffset() {
        return utcOffset;
    }
}
