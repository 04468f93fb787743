/*
 * Pairs a city record with its time zone id and a replaceable weather forecast. Identity is by
 * city name, country and region, each read from the first entry of the record's lists and kept
 * after the first read. Weather and time zone play no part in equals or hashCode.
 */
package com.ik.weatherbooklib.data;

import com.ik.weatherbooklib.dto.city.CityDto;

public class CityWeather {

    private final CityDto city;
    private final String timeZone;
    private TenDaysWeather weather;
    /**
     * 0 means not yet computed; a sum that happens to be 0 is simply recomputed on each call.
     */
    private int hash = 0;
    private String country = "";
    private String cityName = "";
    private String region = "";

    public CityWeather(CityDto city, String timeZoneID) {
        this.city = city;
        this.timeZone = timeZoneID;
    }

    public void setWeather(TenDaysWeather weather) {
        this.weather = weather;
    }

    public String getCityTimeZone() {
        return timeZone;
    }

    /**
     * Read lazily, so construction does not touch the record's lists.
     */
    public String getCityName() {
        if ("".equals(cityName))
            cityName = city.getAreaName().get(0).getValue();

        return cityName;
    }

    public String getCountryName() {
        if ("".equals(country))
            country = city.getCountry().get(0).getValue();

        return country;
    }

    public String getRegionName() {
        if ("".equals(region))
            region = city.getRegion().get(0).getValue();

        return region;
    }

    public String getWeatherUrl() {
        return city.getWeatherUrl().get(0).getValue();
    }

    public CityDto getCity() {
        return city;
    }

    public TenDaysWeather getWeather() {
        return weather;
    }

    @Override
    public int hashCode() {
        if (hash == 0)
            hash = getCityName().hashCode() + getCountryName().hashCode() + getRegionName().hashCode();

        return hash;
    }

    @Override
    public boolean equals(Object object) {

        // Equal cities give equal hashes, since both methods use the same three names.
        if (object instanceof CityWeather) {

            CityWeather externalObject = (CityWeather) object;

            return getCityName().equals(externalObject.getCityName()) &&
                    getCountryName().equals(externalObject.getCountryName()) &&
                    getRegionName().equals(externalObject.getRegionName());
        }

        return false;
    }
}
