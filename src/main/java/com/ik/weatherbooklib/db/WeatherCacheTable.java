/*
 * Caches the weather a page displayed in the weather_cache table, adding one row per save keyed by
 * city name, and reads the newest row back as CashWeather. Both methods hold the table lock and
 * skip the database once the table is closed.
 */
package com.ik.weatherbooklib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ik.weatherbooklib.data.CashWeather;

public class WeatherCacheTable extends CommonTable {

	/**
	 * IF NOT EXISTS lets select rerun this statement without failing; the table has no key, so
	 * every insert adds a row.
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS weather_cache " +
			"(cityName TEXT, date TEXT, " +
			"temperature INTEGER NOT NULL DEFAULT 0, description TEXT, " +
			" weatherIcon INTEGER NOT NULL DEFAULT 0)";
	
	public static final String DROP_SQL = "DROP TABLE IF EXISTS weather_cache";
	private static final String INSERT_SQL = "insert or replace into weather_cache " +
			"(cityName,date,temperature,description,weatherIcon)" +
			" values (%1$s,%2$s,%3$s,%4$s,%5$s)";

	public static final String NAME = "weather_cache";	
	
	public WeatherCacheTable(final SQLiteDatabase dataBase) {
		super(dataBase);
	}
	
	public void insert (String cityName, String date, int temperature, String description, int weatherIcon) {
		synchronized (getLockObject()) {
			if (!isDestroyed()) {
			    // Each insert runs in its own transaction, committed only if
			    // setTransactionSuccessful is reached.
			    getDatabase().beginTransaction();
			    try
			    {
		    	    ContentValues cv = new ContentValues();
		    	    cv.put("cityName", cityName);
		    	    cv.put("date", date);
		    	    cv.put("temperature", temperature);
		    	    cv.put("description", description);
		    	    cv.put("weatherIcon", weatherIcon);
			    	getDatabase().insert(NAME, null, cv);
				    getDatabase().setTransactionSuccessful();
			    }
			    catch (Exception e) {
			    	// A failed insert only logs its message; endTransaction then rolls the
			    	// transaction back.
			    	Log.e("Error", e.getMessage());
			    }
			    finally
			    {
			    	getDatabase().endTransaction();
			    }
			}
		}		 
	}
	
	/**
	 * Returns null when the table is closed or the query fails. When no row matches, it returns a
	 * CashWeather whose city name stays unset, which the pager adapter checks before showing
	 * cached data.
	 */
	public CashWeather select(String cityName) {
		synchronized (getLockObject()) {
			CashWeather weather = null;
			// Newest row first, since every save adds a row for the city.
			String sql = "SELECT " + " date, temperature, description, weatherIcon " +
					" FROM weather_cache WHERE cityName=? ORDER BY rowid DESC";
			if (!isDestroyed()) {
				Cursor c = null;
				try {
					// A null cityName becomes the text "null" here, so it matches only rows stored
					// with that text.
					c = getDatabase().rawQuery(sql, new String[] { String.valueOf(cityName) });
					weather = new CashWeather();
					if (c.moveToFirst()) {
						weather.setCityName(cityName);
						weather.setDate(c.getString(c.getColumnIndex("date")));
						weather.setTemperature(c.getInt(c.getColumnIndex("temperature")));
						weather.setDescription(c.getString(c.getColumnIndex("description")));
						weather.setWeatherIcon(c.getInt(c.getColumnIndex("weatherIcon")));
					}
					if (c != null && !c.isClosed()) {
						c.close();
					}
				} catch (Exception e) {
					// the cache table may be missing, recreate it
                    getDatabase().execSQL(WeatherCacheTable.CREATE_SQL);
				}
			}
			return weather;
		}
	}
}
