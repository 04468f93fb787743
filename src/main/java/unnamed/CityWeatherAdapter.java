/*
 * Shows a list of cities with the current temperature for each, and colours each row by
 * temperature and by whether it is daytime. Items come in through addOrReplace, which swaps an
 * equal city in place, and leave through removeAt. Both take a lock that every instance shares,
 * and neither refreshes the view, so callers must notify afterwards. setUnits changes how
 * temperatures are shown and refreshes at once. getView derives the local hour for each row from a
 * time-zone offset parsed out of its key.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ik.weatherbooklib.settings.Units;
import com.ik.weatherbooklib.util.ColorsFromTemperature;

import java.util.ArrayList;
import java.util.List;

public class CityWeatherAdapter extends BaseAdapter {
	private final List<CityWeather> items = new ArrayList<>();
	/**
	 * Static, so it is shared by all adapters; getItems and getView read the list without taking
	 * it.
	 */
	private static final Object lock = new Object();
	private final LayoutInflater inflater;
	private Units units = Units.METRIC;

	public CityWeatherAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public CityWeather removeAt(int index) {
		synchronized (lock) {
			CityWeather cityWeather = items.get(index);
			items.remove(index);
			return cityWeather;
		}
	}

	public List<CityWeather> getItems() {
		return items;
	}

	public void setUnits(Units units) {
		this.units = units;
		notifyDataSetChanged();
	}

	/**
	 * Equality means the same area, country and region, so a replacement keeps its row: [A, B, C]
	 * plus a new B' gives [A, B', C], while an unknown city is appended at the end.
	 */
	public void addOrReplace(CityWeather city) {
		synchronized (lock) {
			int len = getCount();
			for (int i = 0; i < len; i++) {
				if (items.get(i).equals(city)) {
					items.remove(i);
					items.add(i, city);
					return;
				}
			}
			items.add(city);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_city_weather, null);
		}
		CityWeather cityWeather = items.get(i);
		TextView city = (TextView) view.findViewById(R.id.listitem_city);
		TextView temperature = (TextView) view.findViewById(R.id.listitem_temperature);
		city.setText(cityWeather.getArea());
		// The key is parsed as a time-zone offset, and the local hour it gives drives both the
		// temperature chosen and the daytime colour.
		int timeZoneOffset = DateUtils.parseOffset(cityWeather.getKey());
		int hourOfDay = DateUtils.hoursOfDay(System.currentTimeMillis(), timeZoneOffset);
		// The weather data must already be set, or this throws; day 0 is today, read at the local
		// hour.
		int temp = cityWeather.getWeatherData().getInterpolatedData().getTemp(0, hourOfDay);
		temperature.setText(units.convertTemperature(
				temp));
		// The gradient is picked from the raw temperature, not the converted one, so changing
		// units does not change the colours.
		view.setBackgroundDrawable(ColorsFromTemperature.getColorGradient(temp,
				DateUtils.isDaytime(hourOfDay), 0f));
		return view;
	}
}
