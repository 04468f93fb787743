/*
 * Maps the top-level response object, whose only field data Gson fills, and unwraps its lists for
 * callers. Each accessor returns null when data is missing.
 */
package com.ik.weatherbooklib.dto.weather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherDataDto {

    private Data data;

    /**
     * Only the first climate-averages entry is read, and a missing or empty list yields null.
     */
    public List<WeatherStatisticDto.Month> getClimateAverages() {
        if (data != null && data.climateAverages != null && !data.climateAverages.isEmpty()) {
            return data.climateAverages.get(0).month;
        }
        return null;
    }

    public CurrentConditionDto getCurrentCondition() {
        if (data == null) {
            return null;
        }
        // A missing or empty current_condition list also gives null, so callers need only one null
        // check.
        if (data.currentCondition == null || data.currentCondition.isEmpty()) {
            return null;
        }
        return data.currentCondition.get(0);
    }

    public List<WeatherDayDto> getWeather() {
        return data == null ? null : data.weather;
    }

    static class Data {
        @SerializedName("ClimateAverages")
        private List<WeatherStatisticDto> climateAverages;
        @SerializedName("current_condition")
        private List<CurrentConditionDto> currentCondition;
        private List<WeatherDayDto> weather;

        private Data() {}
    }
}
