/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: a position for MyLocationOverlay.
 */
package com.baidu.mapapi.map;

public class LocationData {

	// Degrees.
	public double latitude;
	public double longitude;
	// Heading in degrees clockwise from north.
	public float direction;
}
