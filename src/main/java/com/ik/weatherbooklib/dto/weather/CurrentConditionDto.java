/*
 * Holds one current-conditions observation that Gson builds from the weather JSON, exposed through
 * getters only. Three fields use @SerializedName because their JSON keys differ from the Java
 * names. Every other field must keep its exact JSON key spelling, or Gson leaves it at its
 * default.
 */
package com.ik.weatherbooklib.dto.weather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentConditionDto {

    @SerializedName("observation_time")
    private String observationTime;
    @SerializedName("temp_C")
    private int tempC;
    @SerializedName("temp_F")
    private int tempF;
    private int weatherCode;
    /**
     * Gson fills this list from the JSON array, and it stays null if the key is absent.
     */
    private List<WeatherDescriptionDto> weatherDesc;
    private int windspeedMiles;
    private int windspeedKmph;
    private int winddirDegree;
    private String winddir16Point;
    private int cloudcover;
    private int humidity;
    private int pressure;
    private int visibility;
    private float precipMM;

    public int getCloudcover() {
        return cloudcover;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getObservationTime() {
        return observationTime;
    }

    public float getPrecipMM() {
        return precipMM;
    }

    public int getPressure() {
        return pressure;
    }

    public int getTempC() {
        return tempC;
    }

    public int getTempF() {
        return tempF;
    }

    public int getVisibility() {
        return visibility;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show in this
     * object.
     */
    public List<WeatherDescriptionDto> getWeatherDesc() {
        return weatherDesc;
    }

    public String getWinddir16Point() {
        return winddir16Point;
    }

    public int getWinddirDegree() {
        return winddirDegree;
    }

    public int getWindspeedKmph() {
        return windspeedKmph;
    }

    public int getWindspeedMiles() {
        return windspeedMiles;
    }
}
