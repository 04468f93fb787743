package com.ik.weatherbooklib.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class SearchLocation {

	LocationManager lm;
	LocationResultListener locationResult;
	boolean gps_enabled = false;
	boolean network_enabled = false;

	private static SearchLocation instance = null;

	private SearchLocation() {
	}

	public static SearchLocation getInstance() {
		if (instance == null) {
			instance = new SearchLocation();
		}
		return instance;
	}

	public interface LocationResultListener {
		public void gotLocation(Location location);
	}

	Timer timer1;
	private LocationUpdateListener locationListener;
	private final Handler mHandler = new Handler();

	public boolean getLocation(Context context, LocationResultListener result) {
		// A request still pending is ended first, so its listener and timer do not linger.
		if (timer1 != null)
			notifyLocationListener(null, null);
		// The LocationResultListener callback passes the location value to user code.
		locationResult = result;
		if (lm == null)
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// exceptions will be thrown if provider is not permitted.
		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		// don't start listeners if no provider is enabled
		if (!gps_enabled && !network_enabled)
			return false;

		locationListener = new LocationUpdateListener(result);
		if (gps_enabled)
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		if (network_enabled)
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		timer1 = new Timer();
		// The fallback to last known locations fires after 20 s unless a fix arrives first and
		// cancels the timer.
		timer1.schedule(new GetLastLocation(), 20000);
		return true;
	}

	private void notifyLocationListener(LocationResultListener result, Location location) {
		// Cancelling the timer keeps GetLastLocation from delivering a second result after this
		// fix.
		timer1.cancel();
		if (result != null) {
			result.gotLocation(location);
		}
		lm.removeUpdates(locationListener);
	}

	private class GetLastLocation extends TimerTask {
		@Override
		public void run() {
			// The timer's only task has run, so its thread is ended.
			timer1.cancel();
			try {
				// Runs on the Timer thread; live updates are stopped before the cached fallback is
				// read.
				lm.removeUpdates(locationListener);

				if (gps_enabled) {
					gpsLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				if (network_enabled) {
					netLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}

				// When both locations exist, the newer one is posted to mHandler. Without gpsLoc, netLoc
				// is posted, and the callback gets null when that is missing too.
				final Location found;
				if (gpsLoc != null && netLoc != null) {
					found = gpsLoc.getTime() > netLoc.getTime() ? gpsLoc : netLoc;
				} else {
					found = gpsLoc != null ? gpsLoc : netLoc;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						locationResult.gotLocation(found);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Kept across calls, so an earlier run's location can be reused when a provider is disabled
	 * later.
	 */
	private Location netLoc = null;
	private Location gpsLoc = null;

	private class LocationUpdateListener implements LocationListener {

		private final LocationResultListener listener;

		LocationUpdateListener(LocationResultListener result) {
			listener = result;
		}

		@Override
		public void onLocationChanged(Location location) {
			// The first fix from either provider ends the request and stops all updates.
			notifyLocationListener(listener, location);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
