/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: one marker of an ItemizedOverlay.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {

	private final GeoPoint point;
	private final String title;
	private final String snippet;
	private Drawable marker;
	// The marker's bottom centre sits on the point unless setAnchor says otherwise.
	private float anchorX = 0.5F;
	private float anchorY = 1.0F;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/**
	 * Fractions of the marker's width and height: (0.5, 0.5) centres it on the point, (0, 1) puts
	 * its bottom left corner there.
	 */
	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	Drawable marker() {
		return marker;
	}

	float anchorX() {
		return anchorX;
	}

	float anchorY() {
		return anchorY;
	}
}
