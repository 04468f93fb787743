/*
 * Sunrise and sunset of one forecast day as the feed gives them, e.g. "07:58 AM".
 */
package com.ik.weatherbooklib.dto.weather;

public class AstronomyDto {

    private String sunrise;
    private String sunset;

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }
}
