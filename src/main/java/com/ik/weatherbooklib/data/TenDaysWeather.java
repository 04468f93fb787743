/*
 * Builds the main and additional weather data from one response. It works out the current hour in
 * the given time zone and builds one interpolator per day. It then initializes both data sets with
 * the same interpolators, days, current condition and hour. Because the interpolators are shared,
 * Lagrange factors cached while serving one data set are reused by the other; each set gets its
 * own extrapolator.
 */
package com.ik.weatherbooklib.data;

import com.ik.weatherbooklib.dto.weather.WeatherDataDto;
import com.ik.weatherbooklib.dto.weather.WeatherDayDto;
import com.ik.weatherbooklib.util.TimeUtils;

import java.util.List;

public class TenDaysWeather {

    private final MainWeatherData mainData;
    private final AdditionalWeatherData additionalData;

    public TenDaysWeather(WeatherDataDto weather, String timeZone) {
        List<WeatherDayDto> dayWeather = weather.getWeather();
        final int timeZoneOffset = TimeUtils.getTimeZoneOffset(timeZone);
        final int currentHour = TimeUtils.getDaysSpentHour(System.currentTimeMillis(), timeZoneOffset);
        List<WeatherInterpolator> interpolators = WeatherInterpolator.createInterpolators(dayWeather);
        additionalData = new AdditionalWeatherData(interpolators, new WeatherExtrapolator());
        additionalData.initialize(dayWeather, weather.getCurrentCondition(), currentHour);
        mainData = new MainWeatherData(interpolators, new WeatherExtrapolator());
        mainData.initialize(dayWeather, weather.getCurrentCondition(), currentHour);
    }

    public AdditionalWeatherData getAdditionalData() {
        return additionalData;
    }

    public MainWeatherData getMainData() {
        return mainData;
    }
}
