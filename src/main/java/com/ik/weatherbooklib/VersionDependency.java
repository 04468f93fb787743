/*
 * Picks the app edition (FREE or PRO) and its API and feed keys through a static current instance
 * set at startup. That instance can also carry a VersionHelper, which decides which limited
 * requests are allowed and which AdvertiseHelper is built. Readers such as WebData call
 * getInstance, so setInstance must run before them.
 */
package com.ik.weatherbooklib;

import com.ik.weatherbooklib.advertise.AdvertiseHelper;

public enum VersionDependency {
    FREE("YOUR_API_KEY", "YOUR_FEED_KEY"),
    PRO("YOUR_API_KEY", "YOUR_FEED_KEY");

    private String key = "";
    private String feedKey = "";
    /**
     * Null until setInstance runs, so getInstance returns null before then.
     */
    private static VersionDependency instance;
    private VersionHelper versionHelper;


    VersionDependency(String key, String feedKey){
        this.key = key;
        this.feedKey = feedKey;
    }

    public String getKey() {
        return key;
    }

    public String getFeedKey() {
        return feedKey;
    }

    public static VersionDependency getInstance() {
        return instance;
    }

    public static void setInstance(VersionDependency instance) {
        VersionDependency.instance = instance;
    }

    public static void setInstance(VersionDependency instance, VersionHelper versionHelper) {
        VersionDependency.instance = instance;
        // The helper is stored on the enum constant itself, so it stays attached to that constant
        // for the life of the process.
        VersionDependency.instance.versionHelper = versionHelper;
    }

    public VersionHelper getVersionHelper() {
        return versionHelper;
    }

    public static abstract class VersionHelper{
        public abstract boolean isRequestsAllowed(LimitedRequestType type);
        public abstract AdvertiseHelper createAdvertiseHelper();

        public enum LimitedRequestType{
            FLIGHT_STAT,
            WORLD_WEATHER
        }
    }
}
