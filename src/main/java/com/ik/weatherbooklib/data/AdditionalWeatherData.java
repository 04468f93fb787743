/*
 * Holds per-hour secondary weather values (cloud cover, humidity, precipitation, pressure,
 * visibility, wind speed) for several days, plus per-day sunrise and sunset. initialize must run
 * first: it places each day's forecast samples at the hours its interpolator lists and writes the
 * current conditions into day 0. Getters then fill missing hours on demand through getData, which
 * extrapolates or interpolates from the known hours and caches the result in the same 24-slot
 * array.
 */
package com.ik.weatherbooklib.data;

import com.ik.weatherbooklib.dto.weather.AstronomyDto;
import com.ik.weatherbooklib.dto.weather.CurrentConditionDto;
import com.ik.weatherbooklib.dto.weather.WeatherDayDto;
import com.ik.weatherbooklib.dto.weather.WeatherHourDto;

import java.util.ArrayList;
import java.util.List;

public class AdditionalWeatherData {

    private final WeatherExtrapolator extrapolator;
    /**
     * One 24-element array per day, indexed by hour; null slots are hours not yet known or
     * computed.
     */
    private final List<AdditionalData[]> additionalDataList;
    /**
     * One interpolator per day, index-aligned with the days; its indexes are the hours that hold
     * forecast samples.
     */
    private final List<WeatherInterpolator> interpolators;
    private final List<AstronomyDto> astronomyDataList;

    AdditionalWeatherData(List<WeatherInterpolator> interpolators, WeatherExtrapolator extrapolator) {
        this.interpolators = interpolators;
        this.additionalDataList = new ArrayList<AdditionalData[]>();
        this.astronomyDataList = new ArrayList<AstronomyDto>();
        this.extrapolator = extrapolator;
    }

    /**
     * Expects an interpolator for each day and each day's index array to pair in order with its
     * hour list, so hours.get(j) goes to hour knownIndexes[j]. With indexes {0, 3, 6}, the first
     * three forecast samples land in slots 0, 3 and 6.
     */
    void initialize(List<WeatherDayDto> days, CurrentConditionDto current, int currentHour) {

        int daysCount = days.size();
        for (int i = 0; i < daysCount; i++) {

            int[] knownIndexes = interpolators.get(i).getIndexes();
            final AdditionalData[] someDay = new AdditionalData[24];
            WeatherDayDto theDayDto = days.get(i);
            final List<WeatherHourDto> hours = theDayDto.getWeatherHours();

            for (int j = 0; j < knownIndexes.length; j++)
                someDay[knownIndexes[j]] = new AdditionalData(hours.get(j));

            additionalDataList.add(someDay);

            // Astronomy entries are appended flat, so getSunset(day) and getSunrise(day) match the
            // day only when each day contributes exactly one entry.
            astronomyDataList.addAll(theDayDto.getAstronomy());
        }

        // Current conditions overwrite day 0 at currentHour. If that hour is not among the known
        // indexes, the value is returned for that hour but takes no part in computing its
        // neighbours.
        additionalDataList.get(0)[currentHour] = new AdditionalData(current);
    }

    public int days() {
        return additionalDataList.size();
    }

    public int getCloudcover(int day, int hour) {
        return getData(day, hour).cloudcover;
    }

    public int getHumidity(int day, int hour) {
        return getData(day, hour).humidity;
    }

    public double getPrecipMM(int day, int hour) {
        return getData(day, hour).precipMM;
    }

    public int getPressure(int day, int hour) {
        return getData(day, hour).pressure;
    }

    public int getVisibility(int day, int hour) {
        return getData(day, hour).visibility;
    }

    public int getWindspeedKmph(int day, int hour) {
        return getData(day, hour).windspeedKmph;
    }

    public String getSunset(int day) {
        return astronomyDataList.get(day).getSunset();
    }

    public String getSunrise(int day) {
        return astronomyDataList.get(day).getSunrise();
    }

    // Unknown hours are extrapolated outside the known range and interpolated inside it, then cached.
    private AdditionalData getData(int day, int hour) {
        // Hour must be 0 to 23 and day below days(); a filled slot is returned directly.
        AdditionalData[] dataArray = additionalDataList.get(day);
        AdditionalData data = dataArray[hour];

        if (data == null) {

            // At least two known hours are needed, because both extrapolation branches read two
            // neighbouring nodes.
            int[] indexes = interpolators.get(day).getIndexes();

            double cloudcover = 0.0;
            double humidity = 0.0;
            double precipMM = 0.0;
            double pressure = 0.0;
            double visibility = 0.0;
            double windspeedKmph = 0.0;

            final int size = indexes.length;

            // Before the first known hour, the extrapolator gets the first and second known nodes
            // as value and hour pairs, followed by the target hour.
            if (hour < indexes[0]) {

                cloudcover = extrapolator.extrapolate(dataArray[indexes[0]].cloudcover, indexes[0], dataArray[indexes[1]].cloudcover, indexes[1], hour);
                humidity = extrapolator.extrapolate(dataArray[indexes[0]].humidity, indexes[0], dataArray[indexes[1]].humidity, indexes[1], hour);
                precipMM = extrapolator.extrapolate(dataArray[indexes[0]].precipMM, indexes[0], dataArray[indexes[1]].precipMM, indexes[1], hour);
                pressure = extrapolator.extrapolate(dataArray[indexes[0]].pressure, indexes[0], dataArray[indexes[1]].pressure, indexes[1], hour);
                visibility = extrapolator.extrapolate(dataArray[indexes[0]].visibility, indexes[0], dataArray[indexes[1]].visibility, indexes[1], hour);
                windspeedKmph = extrapolator.extrapolate(dataArray[indexes[0]].windspeedKmph, indexes[0], dataArray[indexes[1]].windspeedKmph, indexes[1], hour);
            }

            else if (hour > indexes[size - 1]) {

                // After the last known hour, the last node is passed first and the second-to-last
                // second, so the extrapolator again gets the node nearest the target hour first.
                cloudcover = extrapolator.extrapolate(dataArray[indexes[size - 1]].cloudcover, indexes[size - 1], dataArray[indexes[size - 2]].cloudcover, indexes[size - 2], hour);
                humidity = extrapolator.extrapolate(dataArray[indexes[size - 1]].humidity, indexes[size - 1], dataArray[indexes[size - 2]].humidity, indexes[size - 2], hour);
                precipMM = extrapolator.extrapolate(dataArray[indexes[size - 1]].precipMM, indexes[size - 1], dataArray[indexes[size - 2]].precipMM, indexes[size - 2], hour);
                pressure = extrapolator.extrapolate(dataArray[indexes[size - 1]].pressure, indexes[size - 1], dataArray[indexes[size - 2]].pressure, indexes[size - 2], hour);
                visibility = extrapolator.extrapolate(dataArray[indexes[size - 1]].visibility, indexes[size - 1], dataArray[indexes[size - 2]].visibility, indexes[size - 2], hour);
                windspeedKmph = extrapolator.extrapolate(dataArray[indexes[size - 1]].windspeedKmph, indexes[size - 1], dataArray[indexes[size - 2]].windspeedKmph, indexes[size - 2], hour);
            }

            else {

                // Inside the known range, each value is a weighted sum of the known samples, using
                // one Lagrange weight per index in the same order. Only known slots are read, so
                // cached computed hours never feed later results.
                final double[] factors = interpolators.get(day).computeLagrangeFactors(hour);

                for (int i = 0; i < indexes.length; i++) {

                    cloudcover += dataArray[indexes[i]].cloudcover * factors[i];
                    humidity += dataArray[indexes[i]].humidity * factors[i];
                    precipMM += dataArray[indexes[i]].precipMM * factors[i];
                    pressure += dataArray[indexes[i]].pressure * factors[i];
                    visibility += dataArray[indexes[i]].visibility * factors[i];
                    windspeedKmph += dataArray[indexes[i]].windspeedKmph * factors[i];
                }
            }

            data = new AdditionalData();

            // Results are clamped: cloud cover and humidity to 0..100, the rest floored at 0, and
            // int fields truncated. For humidity, 103.7 becomes 100, -2.1 becomes 0 and 57.9
            // becomes 57.
            data.cloudcover = cloudcover > 0 ? (cloudcover < 100 ? (int) cloudcover : 100) : 0;
            data.humidity = humidity > 0 ? (humidity < 100 ? (int) humidity : 100) : 0;
            data.precipMM = precipMM > 0 ? precipMM : 0;
            data.pressure = pressure > 0 ? (int) pressure : 0;
            data.visibility = visibility > 0 ? (int) visibility : 0;
            data.windspeedKmph = windspeedKmph > 0 ? (int) windspeedKmph : 0;

            // The cache means each missing hour is computed at most once per instance.
            dataArray[hour] = data;
        }

        return data;
    }

    /**
     * Value holder for one hour, filled from current conditions, from an hourly forecast, or field
     * by field after computation.
     */
    private class AdditionalData {

        private int cloudcover;
        private int humidity;
        private double precipMM;
        private int pressure;
        private int visibility;
        private int windspeedKmph;

        AdditionalData(CurrentConditionDto currentData) {

            cloudcover = currentData.getCloudcover();
            humidity = currentData.getHumidity();
            precipMM = currentData.getPrecipMM();
            pressure = currentData.getPressure();
            visibility = currentData.getVisibility();
            windspeedKmph = currentData.getWindspeedKmph();
        }

        AdditionalData(WeatherHourDto hourData) {

            cloudcover = hourData.getCloudcover();
            humidity = hourData.getHumidity();
            precipMM = hourData.getPrecipMM();
            pressure = hourData.getPressure();
            visibility = hourData.getVisibility();
            windspeedKmph = hourData.getWindspeedKmph();
        }

        AdditionalData() {
        }
    }
}
