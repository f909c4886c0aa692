/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: the common type of everything
 * MapView.getOverlays() holds.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

	private final MapView mapView;

	Overlay(MapView mapView) {
		this.mapView = mapView;
	}
}
