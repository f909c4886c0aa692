/*
 * Stand-in for the Baidu location SDK, written for this project: one fix, taken from an Android
 * Location. Coordinates are passed on as they come; no conversion to Baidu's coordinate system is
 * made.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float speed;
	private final float direction;

	BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		// Android gives metres per second; the SDK reports kilometres per hour.
		speed = location.getSpeed() * 3.6F;
		direction = location.getBearing();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Kilometres per hour.
	 */
	public float getSpeed() {
		return speed;
	}

	/**
	 * Heading in degrees clockwise from north (the SDK's own spelling).
	 */
	public float getDerect() {
		return direction;
	}
}
