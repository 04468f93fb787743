package com.ik.weatherbooklib;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
