/*
 * Base for the table wrappers: it holds the database, the per-table lock that subclasses
 * synchronize on, and the destroyed flag that close sets.
 */
package com.ik.weatherbooklib.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Common class for Database tables
 * 
 */
public class CommonTable {
	
	private final SQLiteDatabase dataBase;
	private final Object locker;	
	/**
	 * Volatile so isDestroyed can read it without taking the lock.
	 */
	private volatile boolean tableDestroyed = false;
	
	protected CommonTable(final SQLiteDatabase dataBase) {
		this.dataBase = dataBase;
		locker = new Object();
	}

	public void close() {		
		synchronized (locker) {
			tableDestroyed = true;
		}		
	}
	
	public boolean isDestroyed() {
		return tableDestroyed;
	}
	
	protected Object getLockObject() {
		return locker;
	}
	
	protected SQLiteDatabase getDatabase() {
		return dataBase;
	}
}
