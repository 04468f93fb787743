/*
 * Backs the list of city search results. The owner fills it with clear and addCities and then
 * calls notifyDataSetChanged, because neither mutator refreshes the list itself. Each row shows
 * the city's first area name, with the first region and country joined below it. getItems returns
 * the live list, so any reordering done through it shows up in the rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ik.weatherbooklib.dto.city.CityDto;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends BaseAdapter implements ItemListSource {
	private final List<CityDto> cities = new ArrayList<>();
	private final LayoutInflater inflater;

	public CitySearchAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void clear() {
		cities.clear();
	}

	public void addCities(List<CityDto> cities) {
		this.cities.addAll(cities);
	}

	@Override
	public List getItems() {
		return cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		// A recycled row is reused as is, and only its texts are rewritten below.
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.item_city_search, null);
		}
		TextView cityText = (TextView) convertview.findViewById(R.id.listitem_city);
		TextView countryText = (TextView) convertview.findViewById(R.id.listitem_country);
		CityDto city = cities.get(position);
		// Each name list must hold at least one entry, or get(0) throws.
		cityText.setText(city.getAreaName().get(0).getValue());
		// For example, region "Bavaria" and country "Germany" give "Bavaria, Germany"; an empty
		// region gives "Germany"; an empty country gives "Bavaria, " with the separator left in.
		String region = "";
		if (!city.getRegion().get(0).getValue().isEmpty()) {
			region = city.getRegion().get(0).getValue() + ", ";
		}
		if (!city.getCountry().get(0).getValue().isEmpty()) {
			region += city.getCountry().get(0).getValue();
		}
		countryText.setText(region);

		return convertview;
	}

}
