/*
 * One forecast day read by Gson: its hourly entries, astronomy and Celsius extremes.
 */
package com.ik.weatherbooklib.dto.weather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherDayDto {

    @SerializedName("hourly")
    private List<WeatherHourDto> weatherHours;
    private List<AstronomyDto> astronomy;
    private int maxtempC;
    private int mintempC;

    public List<WeatherHourDto> getWeatherHours() {
        return weatherHours;
    }

    public List<AstronomyDto> getAstronomy() {
        return astronomy;
    }

    public int getMaxtempC() {
        return maxtempC;
    }

    public int getMintempC() {
        return mintempC;
    }
}
