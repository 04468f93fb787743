/*
 * Holds the service URLs, built once when the class loads from the current edition's keys. Each
 * one ends with an empty query parameter, to be completed with the search text or coordinates.
 * Edition.setCurrent must therefore run before WeatherApi is first used, or class initialisation
 * fails.
 */
package unnamed;

public class WeatherApi {
	public final static String SEARCH_URL = "http://www.worldweatheronline.com/feed/search.ashx?key="
			+ Edition.getCurrent().getApiKey()
			+ "&feedkey="
			+ Edition.getCurrent().getFeedKey()
			+ "&format=json&query=";
	/**
	 * This URL carries only the API key, with no feed key.
	 */
	public final static String TIMEZONE_URL = "http://www.worldweatheronline.com/feed/tz.ashx?key="
			+ Edition.getCurrent().getApiKey() + "&format=json&q=";
	public final static String PREMIUM_URL = "http://www.worldweatheronline.com/feed/premium-weather-v2.ashx?key="
			+ Edition.getCurrent().getApiKey()
			+ "&feedkey="
			+ Edition.getCurrent().getFeedKey()
			+ "&format=json&q=";
	private static final WeatherApi instance = new WeatherApi();
	private static int instanceCount;

	private WeatherApi() {

	}
}
