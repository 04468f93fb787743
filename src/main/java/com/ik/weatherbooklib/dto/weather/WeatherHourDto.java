/*
 * Holds one hourly forecast entry read by Gson: the same measurements as a current-condition
 * observation plus a set of chance-of values, all exposed through getters. No field carries
 * @SerializedName, so each name must match its JSON key exactly.
 */
package com.ik.weatherbooklib.dto.weather;

import java.util.List;

public class WeatherHourDto {

    /**
     * Kept as the int Gson parses from the time key, with no conversion to hours or minutes here.
     */
    private int time;
    private int tempC;
    private int tempF;
    private int weatherCode;
    /**
     * Null when the JSON has no weatherDesc key, otherwise the parsed list, which its getter
     * returns uncopied.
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
    /**
     * Unlike the other measurements this is a float, so fractional precipitation survives parsing;
     * Units.convertPrecipLevel takes it as a double.
     */
    private float precipMM;
    /**
     * The chanceof names are all lower case to match their JSON keys, which is also why the
     * getters read oddly; renaming one breaks its mapping.
     */
    private int chanceoffog;
    private int chanceoffrost;
    private int chanceofhightemp;
    private int chanceofovercast;
    private int chanceofrain;
    private int chanceofremdry;
    private int chanceofsnow;
    private int chanceofsunshine;
    private int chanceofwindy;

    public int getChanceoffog() {
        return chanceoffog;
    }

    public int getChanceoffrost() {
        return chanceoffrost;
    }

    public int getChanceofhightemp() {
        return chanceofhightemp;
    }

    public int getChanceofovercast() {
        return chanceofovercast;
    }

    public int getChanceofrain() {
        return chanceofrain;
    }

    public int getChanceofremdry() {
        return chanceofremdry;
    }

    public int getChanceofsnow() {
        return chanceofsnow;
    }

    public int getChanceofsunshine() {
        return chanceofsunshine;
    }

    public int getChanceofwindy() {
        return chanceofwindy;
    }

    public int getCloudcover() {
        return cloudcover;
    }

    public int getHumidity() {
        return humidity;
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

    public int getTime() {
        return time;
    }

    public int getVisibility() {
        return visibility;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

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
