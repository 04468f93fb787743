/*
 * Configures SortManager for CityDto items, storing the context and sorting with
 * CityDto.getComparatorCountryAndRegion().
 */
package unnamed;

import android.content.Context;

import com.ik.weatherbooklib.dto.SortItem;
import com.ik.weatherbooklib.dto.city.CityDto;

public class CitySorter extends SortManager<CityDto>{
    public CitySorter(Context ctx) {
        this.context=ctx;
        this.sortItem = new SortItem<CityDto>(CityDto.getComparatorCountryAndRegion());
    }
}
