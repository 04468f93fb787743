/*
 * Gson holder for a time zone response. getTimeZone returns the first entry of the "time_zone"
 * list, or a new empty TimeZoneDto when there is none, so it never returns null.
 */
package com.ik.weatherbooklib.dto.city;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeZoneResponseDto {
	
	private TimeData data;

	static class TimeData{
		@SerializedName("time_zone")
		private List<TimeZoneDto> timeZone;

		private TimeData() {}
	}
	
	public TimeZoneDto getTimeZone(){
		if(data==null||data.timeZone==null||data.timeZone.isEmpty()) return new TimeZoneDto();
		else return data.timeZone.get(0);
	}
}
