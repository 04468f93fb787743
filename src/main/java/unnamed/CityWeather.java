/*
 * Pairs a city record with a string key and the weather loaded for it. It gives the city an
 * identity made of its area, country and region, each read from the first entry of the record's
 * lists. Those three strings are cached lazily, and equals and hashCode both use them. As a
 * result, two instances for the same place are equal even when their keys or weather data differ.
 */
package unnamed;

import com.ik.weatherbooklib.dto.city.CityDto;

public class CityWeather {
	/**
	 * A value of 0 marks the hash as not yet computed; a sum that really is 0 is simply recomputed
	 * each time, with the same result.
	 */
	private int hashCache = 0;
	private String countryCache = "";
	private String areaCache = "";
	private String regionCache = "";
	private final CityDto city;
	private final String key;
	private WeatherRepository weatherData;

	public CityWeather(CityDto city, String key) {
		this.city = city;
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setWeatherData(WeatherRepository weatherData) {
		this.weatherData = weatherData;
	}

	public String getArea() {
		// The empty string marks a field as not yet read, so a city whose area really is empty
		// re-reads it on every call.
		if ("".equals(areaCache)) {
			areaCache = city.getAreaName().get(0).getValue();
		}
		return areaCache;
	}

	public String getCountry() {
		if ("".equals(countryCache)) {
			countryCache = city.getCountry().get(0).getValue();
		}
		return countryCache;
	}

	public String getRegion() {
		if ("".equals(regionCache)) {
			regionCache = city.getRegion().get(0).getValue();
		}
		return regionCache;
	}

	public CityDto getCity() {
		return city;
	}

	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if (o instanceof CityWeather) {
			CityWeather c = (CityWeather) o;
			equal = this.getArea().equals(c.getArea()) && this.getCountry().equals(c.getCountry())
					&& this.getRegion().equals(c.getRegion());
		}
		return equal;
	}

	public WeatherRepository getWeatherData() {
		return weatherData;
	}

	@Override
	public int hashCode() {
		if (hashCache == 0) {
			// The sum wraps on overflow and ignores order, which stays consistent with equals
			// because equal objects have equal parts.
			hashCache = getArea().hashCode() + getCountry().hashCode() + getRegion().hashCode();
		}
		return hashCache;
	}
}
