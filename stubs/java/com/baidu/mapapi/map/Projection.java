/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: turns map points into pixels of
 * its MapView and back, from the view's centre and zoom (a flat projection: one pixel is the same
 * number of degrees both ways).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Fills out, or a new Point when out is null. The map centre is the middle of the view; north
	 * is up.
	 */
	public Point toPixels(GeoPoint point, Point out) {
		if (out == null)
			out = new Point();
		double degrees = MapView.degreesPerPixel(mapView.zoom);
		out.x = (int) Math.round(mapView.viewWidth() / 2.0
				+ (point.getLongitudeE6() - mapView.centerLongitudeE6) / 1E6 / degrees);
		out.y = (int) Math.round(mapView.viewHeight() / 2.0
				- (point.getLatitudeE6() - mapView.centerLatitudeE6) / 1E6 / degrees);
		return out;
	}

	GeoPoint fromPixels(int x, int y) {
		double degrees = MapView.degreesPerPixel(mapView.zoom);
		int latitudeE6 = mapView.centerLatitudeE6 - (int) ((y - mapView.viewHeight() / 2.0) * degrees * 1E6);
		int longitudeE6 = mapView.centerLongitudeE6 + (int) ((x - mapView.viewWidth() / 2.0) * degrees * 1E6);
		return new GeoPoint(latitudeE6, longitudeE6);
	}
}
