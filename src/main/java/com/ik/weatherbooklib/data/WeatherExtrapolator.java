/*
 * Extends a straight line through two known points: takes the slope between them, then moves from
 * the nearest point to the requested position.
 */
package com.ik.weatherbooklib.data;

public class WeatherExtrapolator {
    public double extrapolate(double nearestValue, int nearestPosition, double nearestNextValue,
                              int nearestNextPosition,
                              int currentPosition) {
        double step = (nearestValue - nearestNextValue) / (nearestPosition - nearestNextPosition);
        return nearestValue + step * (currentPosition - nearestPosition);
    }

}
