/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: moves and zooms its MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;
	private boolean rotateWithTouchEventCenter = true;
	private boolean rotationGestures = true;
	private boolean zoomWithTouchEventCenter = true;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(point);
	}

	/**
	 * Levels are kept between 3 and 19.
	 */
	public void setZoom(float level) {
		mapView.zoomTo(level);
	}

	/**
	 * The move is not animated here; the listener hears at once that it has finished.
	 */
	public void animateTo(GeoPoint point) {
		mapView.moveTo(point);
		mapView.onAnimationFinished();
	}

	public boolean zoomIn() {
		float before = mapView.zoom;
		mapView.zoomTo(before + 1.0F);
		return mapView.zoom != before;
	}

	public boolean zoomOut() {
		float before = mapView.zoom;
		mapView.zoomTo(before - 1.0F);
		return mapView.zoom != before;
	}

	public void setRotateWithTouchEventCenterEnabled(boolean enabled) {
		rotateWithTouchEventCenter = enabled;
	}

	public void setRotationGesturesEnabled(boolean enabled) {
		rotationGestures = enabled;
	}

	public void setZoomWithTouchEventCenterEnabled(boolean enabled) {
		zoomWithTouchEventCenter = enabled;
	}
}
