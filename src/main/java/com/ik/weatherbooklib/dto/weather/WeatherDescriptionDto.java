/*
 * Holds one weather description whose text Gson reads from the value key.
 */
package com.ik.weatherbooklib.dto.weather;

public class WeatherDescriptionDto {

    private String value;

    public String getValue() {
        return value;
    }
}
