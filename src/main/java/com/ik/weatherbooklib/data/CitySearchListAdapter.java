/*
 * List adapter that shows city search results, one row per city, with its name and a "country,
 * region" line. The list changes only through add, addAll, clear and setItemsList, none of which
 * notify, so callers must call notifyDataSetChanged afterward for the view to refresh.
 */
package com.ik.weatherbooklib.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ik.weatherbooklib.R;
import com.ik.weatherbooklib.dto.city.CityDto;

import java.util.ArrayList;
import java.util.List;

public class CitySearchListAdapter extends BaseAdapter implements ItemsProvider {

    private final LayoutInflater lInflater;
    private final List<CityDto> cities = new ArrayList<>();

    public CitySearchListAdapter(Context context) {
        lInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Recycled rows are reused; a new row is inflated only when none is passed in.
        if (view == null) {
            view = lInflater.inflate(R.layout.item_city_search, null);
        }

        TextView city = (TextView) view.findViewById(R.id.listitem_city);
        TextView country = (TextView) view.findViewById(R.id.listitem_country);

        final CityDto item = cities.get(i);

        // Only the first entry of each name list is shown; an empty list throws.
        city.setText(item.getAreaName().get(0).getValue());
        String countryWithRegion = item.getCountry().get(0).getValue() + ", " + item.getRegion().get(0).getValue();
        country.setText(countryWithRegion);

        return view;
    }

    public void add(CityDto city) {
        cities.add(city);
    }

    public void addAll(List<CityDto> citiesToAdd) {
        cities.addAll(citiesToAdd);
    }

    public void clear() {
        cities.clear();
    }

    @Override
    public void setItemsList(List listItems) {
        cities.clear();
        cities.addAll(listItems);
    }

    @Override
    public List getItemsList() {
        // Returns the live backing list, not a copy.
        return cities;
    }
}
