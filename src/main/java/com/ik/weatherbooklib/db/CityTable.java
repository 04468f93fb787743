/*
 * Stores saved cities in the SQLite cities table and converts between CityWeather/CityDto objects
 * and rows. Inserts share one precompiled statement. selectCurrentCity clears the current flag and
 * deletes the city's row, then reinserts the city flagged, so selectCurrent finds it by isCurrent
 * = 1. Every method holds the lock from CommonTable, and every method except insertCity skips its
 * work once the table has been closed.
 */
package com.ik.weatherbooklib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ik.weatherbooklib.data.CityWeather;
import com.ik.weatherbooklib.dto.city.ArenaDto;
import com.ik.weatherbooklib.dto.city.CityDto;
import com.ik.weatherbooklib.dto.city.CountryDto;
import com.ik.weatherbooklib.dto.city.RegionDto;
import com.ik.weatherbooklib.dto.city.WeatherUrlDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The City DataBase table
 * 
 */

public class CityTable extends CommonTable {

	/**
	 * The autoincrement id keeps insertion order, which selectAll sorts by; isCurrent defaults to
	 * 0.
	 */
	public static final String CREATE_SQL = "CREATE TABLE cities " +
			"(id INTEGER PRIMARY KEY AUTOINCREMENT, arenaName TEXT, " +
			"country TEXT, region TEXT, weatherUrl TEXT, longitude REAL, latitude REAL, " +
			"population INTEGER, timezone TEXT, isCurrent INTEGER DEFAULT 0)";
	
	public static final String DROP_SQL = "DROP TABLE IF EXISTS cities";
	/**
	 * Nine placeholders in column order: the first eight are always bound, and the ninth only for
	 * the current city.
	 */
	private static final String INSERT_SQL = "insert or replace into cities " +
			"(arenaName,country,region,weatherUrl,longitude,latitude,population,timezone,isCurrent)" +
			" values (?,?,?,?,?,?,?,?,?)";

	/**
	 * Compiled once per table object against the database passed in, so every insert reuses the
	 * same bindings.
	 */
	private final SQLiteStatement insertStmt;

	public static final String NAME = "cities";

	protected CityTable(final SQLiteDatabase dataBase) {
		super(dataBase);
		insertStmt = dataBase.compileStatement(INSERT_SQL);
	}

	public long insertCity(final CityWeather cityWeather) {
		// A plain insert leaves isCurrent unbound, so the column default 0 applies. The lock keeps
		// concurrent inserts from interleaving the shared statement's bindings.
		synchronized (getLockObject()) {
			return insert(cityWeather, false);
		}
	}
	
	/**
	 * Returns -1 for null input, otherwise the row id from executeInsert. Each of the area name,
	 * country, region and URL lists must have at least one element, since element 0 is read.
	 */
	private long insert(final CityWeather cityWeather, boolean isCurrent) {
		if (cityWeather == null)
			return -1;
		
		long result;
		CityDto city = cityWeather.getCity();
		// After the eight unconditional binds this counter is 9, the isCurrent slot.
		int position = 1;
		
		// the statement is reused, so drop the isCurrent flag of a previous call
		insertStmt.clearBindings();
		insertStmt.bindString(position++, city.getAreaName().get(0).getValue());
		insertStmt.bindString(position++, city.getCountry().get(0).getValue());
		insertStmt.bindString(position++, city.getRegion().get(0).getValue());
		insertStmt.bindString(position++, city.getWeatherUrl().get(0).getValue());
		insertStmt.bindDouble(position++, city.getLongitude());
		insertStmt.bindDouble(position++, city.getLatitude());		
		insertStmt.bindLong(position++, city.getPopulation());
		insertStmt.bindString(position++, cityWeather.getCityTimeZone());
		if (isCurrent) 
		    insertStmt.bindLong(position++, 1);
		
		result = insertStmt.executeInsert();
		return result;
	}

	/**
	 * Clearing the old flag and the city's stored row before inserting keeps at most one row
	 * marked current and the city stored once.
	 */
	public void selectCurrentCity(CityWeather cityWeather) {
		synchronized (getLockObject()) {
			if (!isDestroyed()) {
				// reset
				ContentValues cv = new ContentValues();
				cv.put("isCurrent", 0);
				String[] args = new String[1];
				args[0] = "1";
				// Turns every flagged row back to 0 before the new current city is written.
				getDatabase().update(NAME, cv, "isCurrent == ?", args);
				// With null input nothing is deleted and insert returns -1, so the call only
				// clears the current flag.
				if (cityWeather != null)
					deleteRecord(cityWeather.getCity());
				// insert
				insert(cityWeather, true);
			}
		}
	}

	public List<CityWeather> selectAll() {
		List<CityWeather> list = new ArrayList<CityWeather>();
		synchronized (getLockObject()) {
			if (!isDestroyed()) {
				// createCity reads columns by index 0 to 6 and timezone is read at 7, so this
				// column order must not change.
				Cursor c = getDatabase().query(NAME, new String[] { "arenaName", "country", "region", "weatherUrl",
								"longitude", "latitude", "population","timezone" }, 
								null, null, null, null, "id ASC");
				
				// An empty table or a closed one yields an empty list.
				if (c.moveToFirst()) {
					do {
						CityDto city = createCity(c);
						CityWeather cityWeather = new CityWeather(city, c.getString(7));
						list.add(cityWeather);
					} while (c.moveToNext());
				}
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return list;
	}

	/**
	 * Returns null when no row is flagged or the table is closed; only the first matching row is
	 * read.
	 */
	public CityWeather selectCurrent() {
		CityWeather cityWeather = null;
		synchronized (getLockObject()) {
			if (!isDestroyed()) {
				Cursor c = getDatabase().query(NAME, new String[] { "arenaName", "country", "region", "weatherUrl",
								"longitude", "latitude", "population", "timezone" }, "isCurrent == 1", 
								null, null, null, null);
				
				if (c.moveToFirst()) {
					CityDto city = createCity(c);
					cityWeather = new CityWeather(city, c.getString(7));
				}
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return cityWeather;
	}

	/**
	 * Rebuilds single-element lists for each text field, matching insert, which reads element 0 of
	 * each.
	 */
	private CityDto createCity(Cursor c) {
		CityDto city = new CityDto();
		List<ArenaDto> arenaList = new ArrayList<ArenaDto>(1);
		ArenaDto arena = new ArenaDto();
		arena.setValue(c.getString(0));
		arenaList.add(arena);
		city.setAreaName(arenaList);
		List<CountryDto> countryList = new ArrayList<CountryDto>(1);
		CountryDto country = new CountryDto();
		country.setValue(c.getString(1));
		countryList.add(country);
		city.setCountry(countryList);
		List<RegionDto> regionList = new ArrayList<RegionDto>(1);
		RegionDto region = new RegionDto();
		region.setValue(c.getString(2));
		regionList.add(region);
		city.setRegion(regionList);
		List<WeatherUrlDto> urlList = new ArrayList<WeatherUrlDto>(1);
		WeatherUrlDto weatherUrl = new WeatherUrlDto();
		weatherUrl.setValue(c.getString(3));
		urlList.add(weatherUrl);
		city.setWeatherUrl(urlList);
		city.setLongitude(c.getDouble(4));
		city.setLatitude(c.getDouble(5));
		city.setPopulation(c.getLong(6));
		return city;
	}
	
	/**
	 * Matches rows on area name, country and region only. Any exception is printed and swallowed,
	 * so a failed delete leaves the rows in place.
	 */
	public void deleteRecord(final CityDto city){
		String sqlString;
		synchronized (getLockObject()) {
			try{
				if(!isDestroyed() && city != null){
					sqlString = "DELETE FROM "+NAME+" "+"WHERE arenaName=? "+
							"AND country=? "+
							"AND region=?";	
					getDatabase().execSQL(sqlString, new Object[] { city.getAreaName().get(0).getValue(),
							city.getCountry().get(0).getValue(), city.getRegion().get(0).getValue() });
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
