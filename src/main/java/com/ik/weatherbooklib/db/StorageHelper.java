/*
 * Process-wide, lazily created singleton that owns the SQLite database and its two table wrappers.
 * openDatabase opens a writable database and creates fresh CityTable and WeatherCacheTable objects
 * only when no open database exists. closeDatabase marks both wrappers closed before closing the
 * database. Callers should open first, because the table getters return null before the first open
 * and closed wrappers after a close.
 */
package com.ik.weatherbooklib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ik.weatherbooklib.WBook;

/**
 * Main class for database storage
 * 
 */
public final class StorageHelper {

    private static StorageHelper instance;
	private static final String DATABASE_NAME = "weather.dataBase";
	private static final Object LOCK = new Object(); 
    /**
     * Creates the tables through onCreate the first time the database file is opened.
     */
    private final CoranOpenHelper openHelper;
    private SQLiteDatabase dataBase;
    private CityTable cities;
    private WeatherCacheTable weatherCacheTable;
   
    private static final int DATABASE_VERSION = 1;
    
    public WeatherCacheTable getWeatherCacheTable() {
        return weatherCacheTable;
    }
    
    /**
     * Built from the application context obtained from WBook, so the instance outlives any single
     * screen.
     */
    public static StorageHelper getInstance() {
        synchronized (StorageHelper.class) {
			if(instance == null) {
				instance = new StorageHelper(WBook.getInstance()
						.getApplicationContext());
			}
		}
		return instance;
	}       

	private StorageHelper (final Context context) {
		openHelper = new CoranOpenHelper(context);
		
	}
	
    /**
     * DataBase Open helper
     */
    private static class CoranOpenHelper extends SQLiteOpenHelper
    {        
        CoranOpenHelper(final Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        @Override
        public void onCreate(final SQLiteDatabase dataBase)
        {
            dataBase.execSQL(CityTable.CREATE_SQL);
            dataBase.execSQL(WeatherCacheTable.CREATE_SQL);
        }
        
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, 
                final int newVersion)
        {

        }         
    }
    
    public void openDatabase() {
        synchronized (LOCK) {
        	try {	
        		// An already open database keeps its current wrappers; new ones are made only on a
        		// real open.
        		if( dataBase == null || !dataBase.isOpen()) {
		            dataBase = openHelper.getWritableDatabase();
		            openTables();	            	
        		}
        	} catch(SQLiteException e) {
        		// On failure any open handle is closed, and the table fields keep whatever objects
        		// they held before.
        		if( dataBase != null && dataBase.isOpen()) {
        			dataBase.close();
        		}
        	}
        }
    }
    
    private void openTables() {
    	cities = new CityTable(dataBase);
        weatherCacheTable = new WeatherCacheTable(dataBase);
    }
    
    public void closeDatabase() {
        synchronized (LOCK) {
        	try {	
        		if( dataBase != null && dataBase.isOpen()) {
		        	// Wrappers are flagged first, so their later calls skip the database instead
		        	// of using a closed one.
		        	closeTables();
		            dataBase.close();	           
		    	}
            } catch(SQLiteException e) {
            	if(dataBase.isOpen()) {
            		dataBase.close();
            	} 
            }  
        }
    }
    
    private void closeTables() {
        cities.close();
        weatherCacheTable.close();
    }
    
    public CityTable getCitiesTable() {
    	return cities;
    }
    
    public boolean isOpen() {
       synchronized (LOCK) {
           return dataBase == null ? false : dataBase.isOpen();
       }
    }
    
    public void close() {
            // Closes the helper's database without flagging the table wrappers.
            openHelper.close();
    }
}
