/*
 * Finds the device location once per request using the GPS and network providers and reports it
 * through a callback. start() registers one listener on each enabled provider and arms a 20-second
 * timer; the first update from either provider calls finish, which cancels the timer, delivers the
 * fix and removes the listener. If no update comes first, TimeoutTask stops updates, picks the
 * newest last known fix and posts it to the handler's thread. The singleton holds the provider
 * flags, listener, timer and callback of the current search, and each start() replaces them.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class LocationFinder {
    public interface LocationCallback {
        void onLocation(Location l);
    }

    private static LocationFinder instance;
    private LocationChangeListener listener;
    LocationManager locationManager;
    LocationCallback callback;

    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * Bound to the thread that first builds the singleton, so timeout results are delivered on
     * that thread's looper.
     */
    private final Handler handler = new Handler();
    Timer timeout;
    private Location networkLocation = null;
    private Location gpsLocation = null;

    private LocationFinder() {
    }

    public static LocationFinder getInstance() {
        if (instance == null) {
            instance = new LocationFinder();
        }

        return instance;
    }

    /**
     * Passing a null callback ends a search without reporting anything, as start() does for a
     * pending one.
     */
    private void finish(LocationCallback callback, Location location) {
        timeout.cancel();

        if (callback != null) {
            callback.onLocation(location);
        }

        try {
            locationManager.removeUpdates(listener);
        } catch (SecurityException e) {
            Log.e(LocationFinder.class.getName(), e.getMessage(), e);
        }
    }

    public boolean start(Context context, LocationCallback callback) {
        // A search still pending is ended first, so its listener and timer do not linger.
        if (timeout != null) {
            finish(null, null);
        }
        this.callback = callback;

        // The LocationManager is fetched once and reused by later searches.
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        // A check that throws leaves the flag as the previous search set it, false on the first
        // search.
        try {
            this.gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            this.networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // With neither provider enabled no listener or timer is created and the callback is never
        // called.
        if (!this.gpsEnabled && !this.networkEnabled) {
            return false;
        }

        // The listener captures this call's callback, so an update reports to the search that
        // registered it.
        listener = new LocationChangeListener(callback);

        try {
            if (this.gpsEnabled) {
                // Zero minimum time and distance ask for updates as soon as possible; the first
                // one ends the search.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener);
            }

            if (this.networkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
            }
        } catch (SecurityException e) {
            Log.e(LocationFinder.class.getName(), e.getMessage(), e);
        }

        this.timeout = new Timer();
        // After 20000 ms without an update, TimeoutTask reports the last known location instead.
        timeout.schedule(new TimeoutTask(), 20000);

        return true;
    }

    /**
     * Runs on the timer thread and posts the result to the handler.
     */
    class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // The timer's only task has run, so its thread is ended.
            timeout.cancel();
            try {
                locationManager.removeUpdates(listener);
                if (gpsEnabled) {
                    // These fields are overwritten only for enabled providers, so a fix stored by
                    // an earlier search can still be chosen.
                    gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }

                if (networkEnabled) {
                    networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } catch (SecurityException e) {
                Log.e(LocationFinder.class.getName(), e.getMessage(), e);
            }

            // When both are known the newer fix wins. Can deliver null when neither provider had a
            // last known location.
            final Location found;
            if (gpsLocation != null && networkLocation != null) {
                // Example: a GPS fix at time 1000 and a network fix at 1500 yields the network
                // fix; equal times also yield the network fix.
                found = gpsLocation.getTime() > networkLocation.getTime() ? gpsLocation : networkLocation;
            } else {
                found = gpsLocation != null ? gpsLocation : networkLocation;
            }
            // Posting moves delivery off the timer thread; it uses the callback field, which holds
            // the one set by the latest start().
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLocation(found);
                }
            });
        }
    }

    class LocationChangeListener implements LocationListener {
        private final LocationCallback callback;

        LocationChangeListener(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            finish(callback, location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {}

        @Override
        public void onProviderEnabled(String s) {}

        @Override
        public void onProviderDisabled(String s) {}
    }
}
