/*
 * City record read from search results, with latitude, longitude, population and lists of area,
 * country, region and weather URL entries. The list getters never return null: a missing list is
 * replaced by a one-element list holding an empty entry, so callers can read element 0. Static
 * comparators order cities by population or by the first country and region values.
 */
package com.ik.weatherbooklib.dto.city;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CityDto{

	private List<ArenaDto> areaName;

	private List<CountryDto> country;

	private double latitude;

	private double longitude;

	private List<RegionDto> region;

	private List<WeatherUrlDto> weatherUrl;

    /**
     * Defaults to 0.
     */
    public Integer changed = 0;

    /**
     * Ascending by population, comparing the boxed Long values; a city without one counts as 0.
     */
    private static final Comparator<CityDto> comparatorPopulation = new Comparator<CityDto>() {
        @Override
        public int compare(CityDto lhs, CityDto rhs) {
            return lhs.population.compareTo(rhs.population);
        }
    };


    private Long population = 0L;

    private static final Comparator<CityDto> comparatorRegion = new Comparator<CityDto>() {
        @Override
        public int compare(CityDto lhs, CityDto rhs) {
            // Reads the region through its getter, so a missing list compares as "".
            return lhs.getRegion().get(0).getValue().compareTo(rhs.getRegion().get(0).getValue());
        }
    };

    private static final Comparator<CityDto> comparatorCountry = new Comparator<CityDto>() {
        @Override
        public int compare(CityDto lhs, CityDto rhs) {
            return lhs.getCountry().get(0).getValue().compareTo(rhs.getCountry().get(0).getValue());
        }
    };

    /**
     * Orders by country and region concatenated, e.g. "France" plus "Alsace" is compared as
     * "FranceAlsace", so the country text leads the comparison.
     */
    private static final Comparator<CityDto> comparatorCountryAndRegion = new Comparator<CityDto>() {
        @Override
        public int compare(CityDto lhs, CityDto rhs) {
            return (lhs.getCountry().get(0).getValue() + lhs.getRegion().get(0).getValue()).compareTo(rhs.getCountry().get(0)
                    .getValue() + rhs.getRegion().get(0).getValue());
        }
    };

    public static Comparator<CityDto> getComparatorCountry() {
        return comparatorCountry;
    }

    public static Comparator<CityDto> getComparatorCountryAndRegion() {
        return comparatorCountryAndRegion;
    }

    public static Comparator<CityDto> getComparatorPopulation() {
        return comparatorPopulation;
    }

    public static Comparator<CityDto> getComparatorRegion() {
        return comparatorRegion;
    }

    /**
     * A missing list is created once with a single empty ArenaDto and kept, so later calls return
     * the same list.
     */
    public List<ArenaDto> getAreaName() {
		if(areaName==null){
			areaName=new ArrayList<>();
			areaName.add(new ArenaDto());
		}
		return areaName;
	}

	/**
	 * Same lazy fill as getAreaName, using an empty CountryDto.
	 */
	public List<CountryDto> getCountry() {
		if(country==null){
			country=new ArrayList<>();
			country.add(new CountryDto());
		}
		return country;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getPopulation() {
		return population;
	}

	public List<RegionDto> getRegion() {
		if(region==null){
			region=new ArrayList<>();
			region.add(new RegionDto());
		}
		return region;
	}

	public List<WeatherUrlDto> getWeatherUrl() {
		if(weatherUrl==null){
			weatherUrl=new ArrayList<>();
			weatherUrl.add(new WeatherUrlDto());
		}
		return weatherUrl;
	}

	public void setAreaName(List<ArenaDto> areaName) {
		this.areaName = areaName;
	}

	public void setCountry(List<CountryDto> country) {
		this.country = country;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setPopulation(long population) {
		this.population = population;
	}

	public void setRegion(List<RegionDto> region) {
		this.region = region;
	}

	public void setWeatherUrl(List<WeatherUrlDto> weatherUrl) {
		this.weatherUrl = weatherUrl;
	}
}
