/*
 * Sorts cities by the country-and-region comparator by default and stores the given context in the
 * inherited field.
 */
package com.ik.weatherbooklib.phantoms.sort;

import android.content.Context;

import com.ik.weatherbooklib.dto.SortItem;
import com.ik.weatherbooklib.dto.city.CityDto;

public class SortCityPhantom extends AbstractSortPhantom<CityDto> {

    public SortCityPhantom(Context context) {
        this.context = context;
        currentSort = new SortItem<>(CityDto.getComparatorCountryAndRegion());
    }
}
