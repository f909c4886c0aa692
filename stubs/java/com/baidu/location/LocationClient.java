/*
 * Stand-in for the Baidu location SDK, written for this project. The real client asks Baidu's
 * location service; this one hands on the fixes of Android's LocationManager: while started it
 * listens to the providers its option names, at the option's scan span, and gives every fix to the
 * registered listeners on the main thread, beginning with the last known fix if there is one.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final LocationListener fixListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		Location lastFix = null;
		for (String provider : option.providers()) {
			try {
				locationManager.requestLocationUpdates(provider, option.getScanSpan(), 0, fixListener,
						Looper.getMainLooper());
				if (lastFix == null)
					lastFix = locationManager.getLastKnownLocation(provider);
			} catch (SecurityException | IllegalArgumentException e) {
				// A provider the device lacks or may not use is left out, as the SDK does.
				Log.w("LocationClient", "provider " + provider + " not used: " + e.getMessage());
			}
		}
		if (lastFix != null) {
			final Location fix = lastFix;
			handler.post(new Runnable() {
				@Override
				public void run() {
					deliver(fix);
				}
			});
		}
	}

	public void stop() {
		if (!started)
			return;
		started = false;
		locationManager.removeUpdates(fixListener);
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return started;
	}

	private void deliver(Location location) {
		if (!started)
			return;
		BDLocation fix = new BDLocation(location);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(fix);
	}
}
