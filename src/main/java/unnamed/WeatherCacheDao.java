/*
 * Reads and writes cached weather rows in the weather_cache table through the connection held by
 * BaseDao. Both methods hold the DAO's lock and skip the database once the DAO is closed.
 * saveWeather appends one row per call inside a transaction, and getWeather reads the newest row
 * for a city into a CityInfo.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class WeatherCacheDao extends BaseDao{
    public WeatherCacheDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Returns null once closed, an empty CityInfo when no row matches, and the newest row when
     * several match.
     */
    public CityInfo getWeather(String arenaName){
        synchronized (getLock()) {
            if(!isClosed()){
                // rowid DESC puts the last inserted row first, and only that first row is read.
                String query = "SELECT  date, temperature, description, weatherIcon FROM weather_cache WHERE cityName=? ORDER BY rowid DESC";
                Cursor cursor = null;
                CityInfo cityInfo  = null;

                try {
                    cursor = getDatabase().rawQuery(query, new String[]{String.valueOf(arenaName)});
                    cityInfo  = new CityInfo();
                    if (cursor.moveToFirst()){
                        cityInfo.setName(arenaName);
                        cityInfo.setDate(cursor.getString(cursor.getColumnIndex("date")));
                        cityInfo.setTemperature(cursor.getInt(cursor.getColumnIndex("temperature")));
                        cityInfo.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                        cityInfo.setWeatherIcon(cursor.getInt(cursor.getColumnIndex("weatherIcon")));
                    }
                }catch (Exception exc){
                    getDatabase().execSQL("CREATE TABLE IF NOT EXISTS weather_cache (" +
                            "cityName TEXT, " +
                            "date TEXT, " +
                            "temperature INTEGER NOT NULL DEFAULT 0, " +
                            "description TEXT,  " +
                            "weatherIcon INTEGER NOT NULL DEFAULT 0)");
                }finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }

                return cityInfo;
            }
        }

        return null;
    }

    public void saveWeather(String cityName, String date, int tempereture, String description, int weatherIcon){

        synchronized (getLock()) {
            if (!isClosed()) {
                // The insert is kept only if setTransactionSuccessful runs; on an exception it is
                // logged and endTransaction rolls the insert back.
                getDatabase().beginTransaction();
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("cityName", cityName);
                    contentValues.put("date", date);
                    contentValues.put("temperature", tempereture);
                    contentValues.put("description", description);
                    contentValues.put("weatherIcon", weatherIcon);
                    // Each call adds a new row and never updates older rows for the same city.
                    getDatabase().insert("weather_cache", null, contentValues);

                    getDatabase().setTransactionSuccessful();

                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                } finally {
                    getDatabase().endTransaction();
                }
            }
        }
    }

}
