/*
 * List adapter of saved cities that shows each city's temperature for the current hour in its own
 * time zone, with a background gradient chosen from that temperature and from day or night. Adds
 * and removes go through a lock, and add replaces an equal city in place instead of duplicating
 * it. Only setUnits notifies the view; the other mutators leave that to the caller.
 */
package com.ik.weatherbooklib.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ik.weatherbooklib.R;
import com.ik.weatherbooklib.settings.Units;
import com.ik.weatherbooklib.util.ColorsFromTemperature;
import com.ik.weatherbooklib.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CityWeatherListAdapter extends BaseAdapter {

    private final LayoutInflater lInflater;
    private final List<CityWeather> list = new ArrayList<>();
    /**
     * Static, so one lock is shared by every adapter instance; getView and getList read without
     * it.
     */
    private static final Object LOCK = new Object();
    private Units units = Units.METRIC;

    public CityWeatherListAdapter(Context context) {
        lInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = lInflater.inflate(R.layout.item_city_weather, null);
        }

        final CityWeather city = list.get(position);

        final TextView cityName = (TextView) view.findViewById(R.id.listitem_city);
        final TextView temperature = (TextView) view.findViewById(R.id.listitem_temperature);

        cityName.setText(city.getCityName());

        // The hour comes from the current time and the city's zone offset and is used as an hour
        // of day 0, so each city needs its weather set before its row is drawn.
        final int timeZoneRawOffset = TimeUtils.getTimeZoneOffset(city.getCityTimeZone());
        final int daysSpentHour = TimeUtils.getDaysSpentHour(System.currentTimeMillis(), timeZoneRawOffset);
        final int temperatureValue = city.getWeather().getMainData().getTemperature(0, daysSpentHour);
        temperature.setText(units.convertTemperature(temperatureValue));

        // The same hour decides day or night for the gradient.
        view.setBackgroundDrawable(ColorsFromTemperature.getColorGradient(temperatureValue, TimeUtils.isDayTime(daysSpentHour), 0));

        return view;
    }

    public void setUnits(Units units) {
        this.units = units;
        notifyDataSetChanged();
    }

    public List<CityWeather> getList() {
        return list;
    }

    /**
     * Equality is by name, country and region, so a refreshed entry for a listed city keeps its
     * position: [A, B] plus an updated B gives [A, B'], not [A, B, B'].
     */
    public void add(CityWeather city) {
        synchronized (LOCK) {
            int size = getCount();

            for (int i = 0; i < size; i++) {
                if (list.get(i).equals(city)) {

                    list.remove(i);
                    list.add(i, city);

                    return;
                }
            }

            list.add(city);
        }
    }

    /**
     * Appends without the duplicate check that add performs.
     */
    public void addAll(List<CityWeather> cities) {
        synchronized (LOCK) {
            list.addAll(cities);
        }
    }

    public CityWeather remove(int position) {
        synchronized (LOCK) {
            CityWeather cityWeather = list.get(position);
            list.remove(position);
            return cityWeather;
        }
    }
}
