/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: the "my position" marker of a
 * MapView, keeping the last position given and how to show it.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {

	private final LocationData data = new LocationData();
	private Drawable marker;
	private boolean compassEnabled = false;

	public MyLocationOverlay(MapView mapView) {
		super(mapView);
	}

	/**
	 * The values are copied, so the caller may go on changing its LocationData.
	 */
	public void setData(LocationData locationData) {
		data.latitude = locationData.latitude;
		data.longitude = locationData.longitude;
		data.direction = locationData.direction;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public boolean enableCompass() {
		compassEnabled = true;
		return compassEnabled;
	}
}
