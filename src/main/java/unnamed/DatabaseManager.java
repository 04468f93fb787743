/*
 * Keeps one process-wide SQLite connection to weather.dataBase and the two DAOs built on it.
 * getInstance lazily creates the manager from the WBook application context. open() obtains the
 * writable database and builds both DAOs only when no open connection exists, and close() marks
 * the DAOs closed before closing the connection. open, close and isOpen synchronize on a shared
 * static lock, and the DAO getters return whatever the last successful open() built, or null
 * before the first one. The nested helper creates the cities and weather_cache tables when the
 * database file is first created.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ik.weatherbooklib.WBook;

public final class DatabaseManager {
    private final DatabaseHelper helper;
    /**
     * Guards the connection and DAO swaps in open, close and isOpen; getInstance locks on the
     * class monitor instead.
     */
    private static final Object lock = new Object();

    private static DatabaseManager instance = null;
    private SQLiteDatabase database;

    private CityDao cityDao;
    private WeatherCacheDao weatherCacheDao;

    private DatabaseManager(Context context) {
        super();
        helper = new DatabaseHelper(context);
    }

    public static DatabaseManager getInstance() {
        // Locking the class makes the null check and the creation one step, so concurrent first
        // calls build only one manager.
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                instance = new DatabaseManager(WBook.getInstance().getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Both DAOs wrap the current connection, so they are rebuilt each time open() replaces it.
     */
    private void initDaos() {
        cityDao = new CityDao(database);
        weatherCacheDao = new WeatherCacheDao(database);
    }

    private void closeDaos() {
        cityDao.markClosed();
        weatherCacheDao.markClosed();
    }

    public WeatherCacheDao getWeatherCacheDao() {
        return weatherCacheDao;
    }

    public void open() {
        synchronized (lock) {
            try {
                // A live connection is reused as is; a missing or closed one is replaced and the
                // DAOs are recreated around it.
                if (database == null || !database.isOpen()) {
                    database = helper.getWritableDatabase();
                    initDaos();
                }
            } catch (SQLiteException e) {
                if (database!=null && database.isOpen()) {
                    database.close();
                }
            }
        }
    }

    public void close() {
        synchronized (lock) {
            try {
                if (database != null) {
                    if (database.isOpen()) {
                        // The DAOs are marked closed first, while the connection they wrap is
                        // still open; the DAO objects stay reachable through the getters
                        // afterwards.
                        closeDaos();
                        database.close();
                    }
                }
            } catch (SQLiteException e) {
                if (database.isOpen()) {
                    database.close();
                }

            }
        }
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public boolean isOpen() {
        synchronized (lock) {
            return database != null && database.isOpen();
        }
    }

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Database file name and schema version 1; onUpgrade is empty, so raising the version
            // alters no tables.
            super(context, "weather.dataBase", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // cities has an auto-increment id plus location, population and timezone columns;
            // isCurrent defaults to 0.
            String city = "CREATE TABLE cities (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "arenaName TEXT, " +
                    "country TEXT, " +
                    "region TEXT, " +
                    "weatherUrl TEXT, " +
                    "longitude REAL, " +
                    "latitude REAL, " +
                    "population INTEGER, " +
                    "timezone TEXT, " +
                    "isCurrent INTEGER DEFAULT 0)";

            db.execSQL(city);

            // weather_cache has no key, so every save adds a row and readers take the newest one
            // by rowid.
            db.execSQL("CREATE TABLE IF NOT EXISTS weather_cache (" +
                    "cityName TEXT, " +
                    "date TEXT, " +
                    "temperature INTEGER NOT NULL DEFAULT 0, " +
                    "description TEXT,  " +
                    "weatherIcon INTEGER NOT NULL DEFAULT 0)");

        }

        @Override
        public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

        }
    }
}
