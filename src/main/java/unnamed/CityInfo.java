/*
 * Mutable bean with one getter and setter per field; the setters store values exactly as given,
 * with no checks or conversions.
 */
package unnamed;

/**
 * Plain holder of a city's cached weather, as WeatherCacheDao reads it from weather_cache.
 */
public class CityInfo {
	private String name;
	private String date;
	private String description;
	/**
	 * A whole number; nothing here records its unit, so readers must agree on it with whoever
	 * fills the cache.
	 */
	private int temperature;
	private int weatherIcon;

	public int getWeatherIcon() {
		return weatherIcon;
	}

	public void setWeatherIcon(int weatherIcon) {
		this.weatherIcon = weatherIcon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}


	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTemperature() {
		return temperature;
	}
}
