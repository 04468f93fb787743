/*
 * For one day, holds the hours at which forecast values are known and computes Lagrange weights
 * that turn those values into an estimate at any of the 24 hours. One interpolator is built from
 * each day's hourly entries, with each time divided by 100 to get its hour. The weights for an
 * hour are computed on first request and kept in a per-hour table.
 */
package com.ik.weatherbooklib.data;

import com.ik.weatherbooklib.dto.weather.WeatherDayDto;
import com.ik.weatherbooklib.dto.weather.WeatherHourDto;

import java.util.ArrayList;
import java.util.List;

public class WeatherInterpolator {

    public static final int HOURS = 24;

    /**
     * Integer division drops the last two digits, so a time of 1500 gives hour 15 and 1530 also
     * gives 15.
     */
    private static final int HOUR_DIVIDER = 100;

    /**
     * Indexes (hours) of known values
     */
    private final int[] knownIndexes;
    /**
     * Computed lagrange coefficients (should be multiplied by the values of the known data)
     */
    private final double[][] lagrangeFactors;

    private WeatherInterpolator(int[] indexes, int length) {
        knownIndexes = new int[length];
        System.arraycopy(indexes, 0, knownIndexes, 0, length);
        lagrangeFactors = new double[HOURS][length];
    }

    public double[] computeLagrangeFactors(int hour) {
        double[] factorsForHour = lagrangeFactors[hour];
        // A zero first weight marks a row as not yet computed. The row is filled in place, so a
        // later call for the same hour can return it directly.
        if (factorsForHour[0] == 0) {
            for (int i = 0; i < knownIndexes.length; i++) {
                factorsForHour[i] = 1;
                for (int j = 0; j < knownIndexes.length; j++) {
                    if (i != j) {
                        // For example, with known hours 3 and 6, hour 5 gives weights (5-6)/(3-6)
                        // = 1/3 and (5-3)/(6-3) = 2/3. Two equal known hours make the divisor
                        // zero, which yields infinite or NaN weights rather than an exception.
                        factorsForHour[i] *= (double)(hour - knownIndexes[j]) / (knownIndexes[i] - knownIndexes[j]);
                    }
                }
            }
            lagrangeFactors[hour] = factorsForHour;
        }
        return factorsForHour;
    }

    /**
     * Returns the internal array itself, so writing into it changes this interpolator.
     */
    public int[] getIndexes() {
        return knownIndexes;
    }

    /**
     * Builds one interpolator per day, in the same order as the days.
     */
    public static List<WeatherInterpolator> createInterpolators(List<WeatherDayDto> dayData) {
        List<WeatherInterpolator> interpolators = new ArrayList<>(10);
        for (int i = 0, size = dayData.size(); i < size; i++) {
            interpolators.add(createDayInterpolator(dayData.get(i).getWeatherHours()));
        }
        return interpolators;
    }

    private static WeatherInterpolator createDayInterpolator(List<WeatherHourDto> dayData) {
        int[] indexes = new int[dayData.size()];
        for (int i = 0; i < indexes.length; i++) {
            int time = dayData.get(i).getTime();
            indexes[i] = time / HOUR_DIVIDER;
        }
        return new WeatherInterpolator(indexes, indexes.length);
    }
}
