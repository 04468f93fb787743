/*
 * Gson holder for a city search response whose list sits under the "search_api" key; getResult
 * returns null when that object is absent.
 */
package com.ik.weatherbooklib.dto.city;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CitySearchDto {
	
	@SerializedName("search_api")
	private SearchApi searchApi;

	static class SearchApi {
		private List<CityDto> result;

		private SearchApi() {}
	}
	
	public List<CityDto> getResult(){
		return searchApi == null ? null : searchApi.result;
	}
	
}
