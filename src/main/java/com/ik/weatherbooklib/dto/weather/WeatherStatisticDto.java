/*
 * Holds one climate-averages block as a list of month records. Gson fills their public fields by
 * exact name match, including the _F-suffixed ones, because nothing here is annotated.
 */
package com.ik.weatherbooklib.dto.weather;

import java.util.List;

public class WeatherStatisticDto {

    public List<Month> month;

    public static class Month {

        public int index;
        public String name;
        public float avgMinTemp;
        public float absMaxTemp;
        public float avgDailyRainfall;
        public int avgDryDays;
        public float avgMinTemp_F;
        public float absMaxTemp_F;
        public float avgMaxTemp;
        public float avgMaxTemp_F;
        public float absMinTemp;
        public float avgMonthlyRainfall;
        public float absMinTemp_F;
        public int avgSnowDays;
    }
}
