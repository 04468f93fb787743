/*
 * Stores cities in the cities table, reads them back as CityWeather objects, deletes them by area
 * name, country and region, and tracks one current city through the isCurrent column. Every public
 * method synchronizes on the lock inherited from BaseDao. getAll, delete, getCurrent and
 * setCurrent do nothing once markClosed has been called: getAll then returns an empty list and
 * getCurrent null. setCurrent builds on the others: it clears the flag, calls delete while already
 * holding the lock, and then calls insertCity with current set to true.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ik.weatherbooklib.dto.city.ArenaDto;
import com.ik.weatherbooklib.dto.city.CityDto;
import com.ik.weatherbooklib.dto.city.CountryDto;
import com.ik.weatherbooklib.dto.city.RegionDto;
import com.ik.weatherbooklib.dto.city.WeatherUrlDto;

import java.util.ArrayList;
import java.util.List;

public class CityDao extends BaseDao {

    /**
     * Compiled once in the constructor and reused by each insertCity call, which rebinds all nine
     * slots before executing it.
     */
    private final SQLiteStatement insertStatement;

    protected CityDao(SQLiteDatabase sqLiteDatabase) {
        super(sqLiteDatabase);
        // With insert or replace, SQLite deletes any existing row that would break a unique or
        // primary-key constraint of the cities table and then inserts the new row, instead of
        // failing.
        insertStatement = sqLiteDatabase.compileStatement("insert or replace into cities (" +
                "arenaName," +
                "country," +
                "region," +
                "weatherUrl," +
                "longitude," +
                "latitude," +
                "population," +
                "timezone," +
                "isCurrent" +
                ") values (?,?,?,?,?,?,?,?,?)");

    }

    /**
     * Returns -1 for a null city without touching the statement, otherwise the row id from
     * executeInsert. Only the first element of each CityDto list is stored, so those lists must be
     * non-empty. Android's bindString rejects null, so each of these strings and the key must be
     * non-null.
     */
    private long insertCity(CityWeather city, boolean current) {
        boolean nullCity = city == null;
        if (nullCity) {
            return -1L;
        }

        CityDto cityDto = city.getCity();
        insertStatement.bindString(1, cityDto.getAreaName().get(0).getValue());
        insertStatement.bindString(2, cityDto.getCountry().get(0).getValue());
        insertStatement.bindString(3, cityDto.getRegion().get(0).getValue());
        insertStatement.bindString(4, cityDto.getWeatherUrl().get(0).getValue());

        insertStatement.bindDouble(5, cityDto.getLongitude());
        insertStatement.bindDouble(6, cityDto.getLatitude());
        insertStatement.bindLong(7, cityDto.getPopulation());
        // The key goes into the timezone column, and getAll and getCurrent pass that column (index
        // 7 of their projection) back as the second CityWeather constructor argument, so the key
        // survives the round trip.
        insertStatement.bindString(8, city.getKey());

        // Slot 9 is bound on every call, so a flag left by setCurrent never reaches a plain insert.
        insertStatement.bindLong(9, current ? 1L : 0L);

        // Callers hold the DAO lock, so concurrent inserts cannot interleave their bindings.
        return insertStatement.executeInsert();
    }

    /**
     * Column indexes 0 to 6 follow the projection order shared by getAll and getCurrent. Each
     * string is wrapped in a one-element list, which mirrors insertCity reading get(0). Column 7
     * is left to the caller.
     */
    private CityDto readCity(Cursor cursor) {
        CityDto city = new CityDto();

        List<ArenaDto> arenas = new ArrayList<ArenaDto>(1);
        ArenaDto arenaDto = new ArenaDto();
        arenaDto.setValue(cursor.getString(0));
        arenas.add(arenaDto);
        city.setAreaName(arenas);

        List<CountryDto> countries = new ArrayList<CountryDto>(1);
        CountryDto countryDto = new CountryDto();
        countryDto.setValue(cursor.getString(1));
        countries.add(countryDto);
        city.setCountry(countries);

        List<RegionDto> regions = new ArrayList<RegionDto>(1);
        RegionDto regionDto = new RegionDto();
        regionDto.setValue(cursor.getString(2));
        regions.add(regionDto);
        city.setRegion(regions);

        List<WeatherUrlDto> weatherUrls = new ArrayList<WeatherUrlDto>(1);
        WeatherUrlDto weatherUrlDto = new WeatherUrlDto();
        weatherUrlDto.setValue(cursor.getString(3));
        weatherUrls.add(weatherUrlDto);
        city.setWeatherUrl(weatherUrls);

        city.setLongitude(cursor.getDouble(4));
        city.setLatitude(cursor.getDouble(5));
        city.setPopulation(cursor.getLong(6));

        return city;
    }

    public long insert(CityWeather city) {
        synchronized (getLock()) {
            return this.insertCity(city, false);
        }
    }

    /**
     * Rows come back in ascending id order. The list is new on each call and is empty when the DAO
     * is closed or the table has no rows.
     */
    public List<CityWeather> getAll() {
        List<CityWeather> result = new ArrayList<CityWeather>();

        synchronized (getLock()) {
            if (!isClosed()) {
                Cursor cursor = getDatabase().query(
                        "cities",
                        new String[]{
                                "arenaName",
                                "country",
                                "region",
                                "weatherUrl",
                                "longitude",
                                "latitude",
                                "population",
                                "timezone",
                        }, null,
                        null,
                        null,
                        null,
                        "id ASC"
                );

                // moveToFirst returns false on an empty cursor, so the do-while body runs only
                // when there is at least one row.
                if (cursor.moveToFirst()) {
                    do {
                        CityDto city = this.readCity(cursor);
                        result.add(new CityWeather(city, cursor.getString(7)));
                    } while (cursor.moveToNext());
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    /**
     * Matches only area name, country and region, so rows that differ just in weather URL or key
     * are removed together. A null city is ignored, and any exception is printed and swallowed, so
     * the caller cannot tell whether the delete worked.
     */
    public void delete(CityDto city) {
        synchronized (getLock()) {
            try {
                if (!isClosed() && city != null) {

                    String sqlquery = "DELETE FROM cities WHERE arenaName=? AND country=? AND region=?";
                    getDatabase().execSQL(sqlquery, new Object[]{
                            city.getAreaName().get(0).getValue(),
                            city.getCountry().get(0).getValue(),
                            city.getRegion().get(0).getValue()
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Returns the first flagged row the cursor yields, or null when no row has isCurrent = 1 or
     * the DAO is closed. There is no order clause.
     */
    public CityWeather getCurrent() {
        synchronized (getLock()) {
            if (!isClosed()) {
                Cursor cursor = getDatabase().query(
                        "cities",
                        new String[]{
                                "arenaName",
                                "country",
                                "region",
                                "weatherUrl",
                                "longitude",
                                "latitude",
                                "population",
                                "timezone",
                        },
                        "isCurrent == 1",
                        null, null, null, null);

                CityWeather cityWeather = null;
                if (cursor.moveToFirst()) {
                    CityDto cityDto = this.readCity(cursor);
                    cityWeather = new CityWeather(cityDto, cursor.getString(7));
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                return cityWeather;
            }
            return null;
        }
    }

    /**
     * Clears the previous current flag and the city's stored row before inserting, so only the new
     * row carries isCurrent = 1 and the city is not stored twice. The steps are not wrapped in a
     * transaction.
     */
    public void setCurrent(CityWeather city){
        synchronized (getLock()) {
            if (!isClosed()) {
                ContentValues values = new ContentValues();
                values.put("isCurrent", 0);
                // Resets every row whose flag is 1 to 0 before the new current city is written.
                getDatabase().update(
                        "cities",
                        values,
                        "isCurrent == ?",
                        new String[]{"1"}
                );
                // For a null city the delete is skipped and insertCity returns -1, so
                // setCurrent(null) only clears the current flag.
                if (city != null) {
                    // delete synchronizes on the same lock that is already held here; Java
                    // monitors are reentrant, so the call does not block.
                    delete(city.getCity());
                }
                this.insertCity(city, true);
            }
        }
    }

}
