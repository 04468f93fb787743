/*
 * Turns one forecast response into a ForecastTable and a HourlyWeatherTable. Both are loaded from
 * the same day list, the same current condition and the same local hour, which is taken from the
 * current time and the offset parsed from timeZone. Both tables also share one LagrangeBasis list
 * built from those days.
 */
package unnamed;

import com.ik.weatherbooklib.dto.weather.WeatherDataDto;
import com.ik.weatherbooklib.dto.weather.WeatherDayDto;

import java.util.List;

public class WeatherRepository {
    private final ForecastTable forecastTable;
    private final HourlyWeatherTable interpolatedData;

    public WeatherRepository(WeatherDataDto data, String timeZone) {
        List<WeatherDayDto> days = data.getWeather();
        int hourOffset = DateUtils.parseOffset(timeZone);
        int localHour = DateUtils.hoursOfDay(System.currentTimeMillis(), hourOffset);
        List<LagrangeBasis> basis = LagrangeBasis.fromDays(days);
        forecastTable = new ForecastTable(basis, new LinearInterpolator());
        forecastTable.load(days, data.getCurrentCondition(), localHour);
        interpolatedData = new HourlyWeatherTable(basis, new LinearInterpolator());
        interpolatedData.load(days, data.getCurrentCondition(), localHour);

    }

    public ForecastTable getForecastTable() {
        return forecastTable;
    }

    public HourlyWeatherTable getInterpolatedData() {
        return interpolatedData;
    }
}
