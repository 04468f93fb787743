/*
 * Holds each forecast day as 24 hourly slots, filled by load at the hours that have samples, plus
 * the current conditions at the current hour. Each hour that has no sample is computed on first
 * request by getValues, then clamped and stored back in the same slot. Inside the sampled range it
 * uses a weighted sum from that day's LagrangeBasis; outside it, the two nearest samples go to the
 * LinearInterpolator. load must run before any getter, and day indexes match the order of the
 * loaded days.
 */
package unnamed;

import com.ik.weatherbooklib.dto.weather.AstronomyDto;
import com.ik.weatherbooklib.dto.weather.CurrentConditionDto;
import com.ik.weatherbooklib.dto.weather.WeatherDayDto;
import com.ik.weatherbooklib.dto.weather.WeatherHourDto;

import java.util.ArrayList;
import java.util.List;

/**
 *  Table to optimized the data for the searching and interpolation
 */
public class ForecastTable {
	/**
	 * One basis per day, giving the sampled hours and their weights; it needs at least as many
	 * entries as load receives days.
	 */
	private final List<LagrangeBasis> hourlyData;
	/**
	 * One 24-slot array per day, indexed by hour of day; a null slot means that hour has not been
	 * computed yet.
	 */
	private final List<HourValues[]> cache;
	private final List<AstronomyDto> astronomy;
	private final LinearInterpolator interpolator;

	ForecastTable(List<LagrangeBasis> hourlyData, LinearInterpolator interpolator) {
		this.hourlyData = hourlyData;
		this.cache = new ArrayList<>();
		this.astronomy = new ArrayList<>();
		this.interpolator = interpolator;
	}

	private HourValues getValues(int day, int hour) {
		// The hour must be between 0 and 23, since each day's array has 24 slots.
		HourValues[] values = cache.get(day);
		HourValues v = values[hour];
		if (v == null) { //calculate
			int[] hours = hourlyData.get(day).getHours();
			double cloud = 0, precip = 0, wind = 0, humidity = 0, pressure = 0, visibility = 0;
			// This needs at least two sampled hours. For example, with samples at 3 and 6, a
			// request for hour 1 passes (v3, 3, v6, 6, 1).
			if (hour < hours[0]) {
				// before the first sample: extrapolate from the first two
				cloud = interpolator.interpolate(
						values[hours[0]].cloudCover,
						hours[0],
						values[hours[1]].cloudCover,
						hours[1],
						hour
				);
				humidity = interpolator.interpolate(
						values[hours[0]].humidity,
						hours[0],
						values[hours[1]].humidity,
						hours[1],
						hour
				);
				precip = interpolator.interpolate(
						values[hours[0]].precipMM,
						hours[0],
						values[hours[1]].precipMM,
						hours[1],
						hour
				);
				pressure = interpolator.interpolate(
						values[hours[0]].pressure,
						hours[0],
						values[hours[1]].pressure,
						hours[1],
						hour
				);
				visibility = interpolator.interpolate(
						values[hours[0]].visibility,
						hours[0],
						values[hours[1]].visibility,
						hours[1],
						hour
				);
				wind = interpolator.interpolate(
						values[hours[0]].windSpeed,
						hours[0],
						values[hours[1]].windSpeed,
						hours[1],
						hour
				);
			} else if (hour > hours[hours.length - 1]) {
				// after the last sample: extrapolate from the last two
				cloud = interpolator.interpolate(
						values[hours[hours.length - 1]].cloudCover,
						hours[hours.length - 1],
						values[hours[hours.length - 2]].cloudCover,
						hours[hours.length - 2],
						hour
				);
				humidity = interpolator.interpolate(
						values[hours[hours.length - 1]].humidity,
						hours[hours.length - 1],
						values[hours[hours.length - 2]].humidity,
						hours[hours.length - 2],
						hour
				);
				precip = interpolator.interpolate(
						values[hours[hours.length - 1]].precipMM,
						hours[hours.length - 1],
						values[hours[hours.length - 2]].precipMM,
						hours[hours.length - 2],
						hour
				);
				pressure = interpolator.interpolate(
						values[hours[hours.length - 1]].pressure,
						hours[hours.length - 1],
						values[hours[hours.length - 2]].pressure,
						hours[hours.length - 2],
						hour
				);
				visibility = interpolator.interpolate(
						values[hours[hours.length - 1]].visibility,
						hours[hours.length - 1],
						values[hours[hours.length - 2]].visibility,
						hours[hours.length - 2],
						hour
				);
				wind = interpolator.interpolate(
						values[hours[hours.length - 1]].windSpeed,
						hours[hours.length - 1],
						values[hours[hours.length - 2]].windSpeed,
						hours[hours.length - 2],
						hour
				);
			} else {
				// inside the sampled range: weighted sum over the basis
				double[] weights = hourlyData.get(day).getBasis(hour);
				for (int i = 0; i < hours.length; i++) {
					cloud    += weights[i] * values[hours[i]].cloudCover;
					humidity += weights[i] * values[hours[i]].humidity;
					precip   += weights[i] * values[hours[i]].precipMM;
					pressure += weights[i] * values[hours[i]].pressure;
					visibility += weights[i] * values[hours[i]].visibility;
					wind     += weights[i] * values[hours[i]].windSpeed;
				}
			}
			HourValues computed = new HourValues();
			// Cloud cover and humidity are clamped to 0..100 and truncated: 105.3 gives 100, -2
			// gives 0 and 47.8 gives 47.
			computed.cloudCover = cloud > 0 ? cloud < 100 ? (int) cloud : 100 :0;
			computed.humidity   = humidity> 0 ? humidity< 100 ? (int) humidity: 100 :0;
			// Precipitation stays fractional, and only negative values become 0; pressure,
			// visibility and wind are truncated, with negatives set to 0.
			computed.precipMM   = precip  > 0 ? precip  : 0;
			computed.pressure   = pressure> 0 ? (int) pressure   :0;
			computed.visibility = visibility > 0 ? (int) visibility : 0;
			computed.windSpeed  = wind    > 0 ? (int) wind: 0;
			// Stored in place, so later calls for this hour return the same object without
			// recomputing.
			values[hour] = computed;
			return computed;
		}
		return v;
	}

	public int getCloudCover(int day, int hour) {
		return getValues(day, hour).cloudCover;
	}

	public String getSunset(int day) {
		return astronomy.get(day).getSunset();
	}

	/**
	 * For each day, the j-th hourly record fills the slot at hours[j], so the day's record list
	 * must be at least as long as its basis hours. For example, hours {0, 3, …, 21} with eight
	 * records fill slots 0, 3, …, 21.
	 */
	void load(List<WeatherDayDto> data, CurrentConditionDto currentCondition, int hour) {
		int days = data.size();
		for (int i = 0; i < days; i++) {
			int[] hours = hourlyData.get(i).getHours();
			HourValues[] temp = new HourValues[24];
			WeatherDayDto weatherDayDto = data.get(i);
			List<WeatherHourDto> weatherHour = weatherDayDto.getWeatherHours();
			for (int j = 0; j < hours.length; j++) {
				temp[hours[j]] = new HourValues(weatherHour.get(j));
			}
			cache.add(temp);
			// All astronomy entries are appended, so getSunrise(day) indexes by day only when
			// each day has exactly one entry.
			astronomy.addAll(weatherDayDto.getAstronomy());
		}
		// Current conditions take over today's slot at the given hour, even one that held a
		// forecast sample; data must not be empty, or get(0) throws.
		cache.get(0)[hour] = new HourValues(currentCondition);
	}

	public int getHumidity(int day, int hour) {
		return getValues(day, hour).humidity;
	}

	public String getSunrise(int day) {
		return astronomy.get(day).getSunrise();
	}

	public double getPrecipMM(int day, int hour) {
		return getValues(day, hour).precipMM;
	}

	public int getPressure(int day, int hour) {
		return getValues(day, hour).pressure;
	}

	public int getVisibility(int day, int hour) {
		return getValues(day, hour).visibility;
	}

	public int getWindSpeed(int day, int hour) {
		return getValues(day, hour).windSpeed;
	}

	/**
	 * Values for one hour, either copied from a forecast record or current conditions or computed
	 * by getValues; wind speed comes from the km/h field.
	 */
	class HourValues {
		/**
		 * 0 - 100%
		 */
		private int cloudCover;
		/**
		 * 0 - 100%
		 */
		private int humidity;
		private double precipMM;
		private int pressure;
		private int visibility;
		private int windSpeed;

		HourValues() { }

		HourValues(WeatherHourDto data) {
			cloudCover = data.getCloudcover();
			humidity = data.getHumidity();
			precipMM = data.getPrecipMM();
			pressure = data.getPressure();
			visibility = data.getVisibility();
			windSpeed = data.getWindspeedKmph();
		}

		HourValues(CurrentConditionDto data) {
			cloudCover = data.getCloudcover();
			humidity = data.getHumidity();
			precipMM = data.getPrecipMM();
			pressure = data.getPressure();
			visibility = data.getVisibility();
			windSpeed = data.getWindspeedKmph();
		}
	}
}
