/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: a circle or a line of map points.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {

	private GeoPoint[] points = new GeoPoint[0];
	// Metres; 0 for a line.
	private int radius = 0;

	public void setCircle(GeoPoint center, int radius) {
		this.points = new GeoPoint[] { center };
		this.radius = radius;
	}

	public void setPolyLine(GeoPoint[] points) {
		this.points = points;
		this.radius = 0;
	}
}
