/*
 * Holds the weather service endpoints as constants, each built from the current edition's keys and
 * ending in a query parameter that callers append to.
 */
package com.ik.weatherbooklib;

public class WebData {

    private static int countReviewDialog = 0;
    /**
     * These constants are computed when the class first initializes, from
     * VersionDependency.getInstance(). If that instance is not set by then, this throws
     * NullPointerException, and later key changes are not picked up.
     */
    public static final String CitySearchUrl =  "https://www.worldweatheronline.com/feed/search.ashx?key=" + VersionDependency.getInstance().getKey()
            + "&feedkey="+ VersionDependency.getInstance().getFeedKey() +"&format=json&query=";
    public static final String WeatherGetUrlJson = "https://www.worldweatheronline.com/feed/premium-weather-v2.ashx?key=" + VersionDependency.getInstance().getKey() +
            "&feedkey="+ VersionDependency.getInstance().getFeedKey() +"&format=json&q=";

    /**
     * This endpoint carries only the key, with no feedkey, and takes its query through "q=".
     */
    public static final String TimeZoneUrlJson = "https://www.worldweatheronline.com/feed/tz.ashx?key=" + VersionDependency.getInstance().getKey()+
            "&format=json&q=";



    private static final WebData instance = new WebData();

    public static int getCountReviewDialog() {
        return countReviewDialog;
    }

    public static WebData getInstance() {
        return instance;
    }

    private WebData() {
    }

}
