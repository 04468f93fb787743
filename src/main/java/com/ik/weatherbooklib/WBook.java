/*
 * Application base class that holds process-wide state in static fields: the database manager,
 * tablet and demo flags, a loaded flag, the market URL and the running instance. onCreate gets
 * subclass dependencies via setupDependencies, then the database manager, device id, screen size
 * and tablet flag, so static getters such as getWeatherData are usable only after it has run.
 */
package com.ik.weatherbooklib;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.ik.weatherbooklib.settings.Units;

import unnamed.CityWeather;
import unnamed.DatabaseManager;
import unnamed.DeviceInfo;

public abstract class WBook extends Application {

    private static DatabaseManager dataHolder;

    private static boolean loaded;

    private static boolean tablet;

    private static boolean demo;

    /**
     * Set in the constructor, so it refers to the application object as soon as the system creates
     * it.
     */
    private static WBook instance;

    private Point screenSize = new Point();

    private static String marketUrl = "market://details?id=";

    private static String appId = "";

    public WBook() {
        instance = this;
    }

    /**
     * Each call appends to the existing value, so two calls add the suffix twice.
     */
    public static void appendToMarketUrl(String append) {
        marketUrl = marketUrl + append;
    }

    public static void setDemo(boolean demo) {
        WBook.demo = demo;
    }

    public static void setLoaded(boolean loaded) {
        WBook.loaded = loaded;
    }

    public static DatabaseManager getDataHolder() {
        return dataHolder;
    }

    public static boolean isTablet() {
        return tablet;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static WBook getInstance() {
        return instance;
    }

    /**
     * Opens the database, reads the current city and closes it again; dataHolder is null until
     * onCreate has run.
     */
    public static CityWeather getWeatherData() {
        dataHolder.open();
        CityWeather res = dataHolder.getCityDao().getCurrent();
        dataHolder.close();
        return res;
    }

    /**
     * Masks the size bits of screenLayout, so both large and extra-large screens count as tablets.
     */
    private void detectTablet() {
        tablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void measureScreen() {
        final WindowManager mWinMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = mWinMgr.getDefaultDisplay();
        // getSize exists from API 13; older devices read width and height separately.
        if (Build.VERSION.SDK_INT >= 13)
            display.getSize(screenSize);
        else
            screenSize.set(display.getWidth(), display.getHeight());
    }

    /**
     * Called from onCreate before the database manager is obtained.
     */
    public abstract void setupDependencies();


    public Point getScreenSize() {
        return screenSize;
    }

    @Override
    public void onCreate() {
        // Loads the AsyncTask class early
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        super.onCreate();
        setupDependencies();
        dataHolder = DatabaseManager.getInstance();
        appId = DeviceInfo.getDeviceId(this);
        measureScreen();
        detectTablet();
        Units.createMeasureSigns(this);
        setLoaded(true);
    }

}
