package com.ik.weatherbookfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
