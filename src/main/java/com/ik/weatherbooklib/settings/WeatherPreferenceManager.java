/*
 * Persists the app's four settings in one private SharedPreferences file, one key each, through a
 * lazily created process-wide instance. Enums are stored by name, except Language, which is stored
 * by short code, and are rebuilt on read. Missing keys fall back to OFF, METRIC, the device
 * locale's language, and not collapsed.
 */
package com.ik.weatherbooklib.settings;

import android.content.Context;

/**
 * Simple SharedPreferences wrapper
 */
public final class WeatherPreferenceManager {

    private static final String PREFERENCES_NAME = "preferences";
    private static final String ANIMATION = "animation";
    private static final String LANGUAGE = "language";
    private static final String MENU_STATE = "menu_collapsed";
    private static final String UNITS = "units";

    private final Context appContext;
    private final String defaultLanguage;
    private static WeatherPreferenceManager instance;

    private WeatherPreferenceManager(Context appContext) {
        this.appContext = appContext;
        // Read once at construction, so a later locale change does not alter the default for an
        // unset language.
        defaultLanguage = this.appContext.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Only the Context from the first call is kept, and later arguments are ignored.
     */
    public static WeatherPreferenceManager getInstance(Context appContext) {
        synchronized (WeatherPreferenceManager.class) {
            if (instance == null) {
                instance = new WeatherPreferenceManager(appContext);
            }
        }
        return instance;
    }

    public Animation getAnimationState() {
        // valueOf throws IllegalArgumentException if the stored text is not a constant name, so
        // renaming Animation or Units constants breaks reading saved values.
        return Animation.valueOf(appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).
                getString(ANIMATION, Animation.OFF.name()));
    }

    public Language getLanguage() {
        // An unknown stored or locale code resolves to EN through findByShortName.
        return Language.findByShortName(appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).
                getString(LANGUAGE, defaultLanguage));
    }

    public Units getUnits() {
        return Units.valueOf(appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).
                getString(UNITS, Units.METRIC.name()));
    }

    public boolean isMenuCollapsed() {
        return appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(MENU_STATE, false);
    }

    public void setAnimationState(Animation state) {
        // commit writes before returning, and its boolean result is not checked.
        appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().
                putString(ANIMATION, state.name()).commit();
    }

    public void setLanguage(Language state) {
        // Stores the short code rather than the constant name, so reads must go back through
        // findByShortName.
        appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().
                putString(LANGUAGE, state.getShortName()).commit();
    }

    public void setMenuState(boolean state) {
        appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().
                putBoolean(MENU_STATE, state).commit();
    }

    public void setUnits(Units state) {
        appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().
                putString(UNITS, state.name()).commit();
    }
}
