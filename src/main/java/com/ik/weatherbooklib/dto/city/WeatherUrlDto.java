/*
 * One weatherUrl entry of a city record, whose text Gson reads from the value key; a new entry reads "".
 */
package com.ik.weatherbooklib.dto.city;

public class WeatherUrlDto {

    private String value = "";

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
