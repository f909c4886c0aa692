/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: a list of markers on a MapView.
 * A tap on the map is hit-tested against the markers' pixel bounds and handed to onTap(int).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(mapView);
		this.defaultMarker = defaultMarker;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public void removeAll() {
		items.clear();
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	/**
	 * Called with the index of the tapped item; true when it was handled. Nothing is done with a
	 * tap unless a subclass says so.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * Called for every tap on the map. The topmost item whose marker covers the tapped point gets
	 * onTap(int); false when no marker is there.
	 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(point, null);
		for (int i = items.size() - 1; i >= 0; i--) {
			T item = items.get(i);
			Drawable marker = item.marker() != null ? item.marker() : defaultMarker;
			if (marker == null)
				continue;
			Point pixel = mapView.getProjection().toPixels(item.getPoint(), null);
			int width = marker.getIntrinsicWidth();
			int height = marker.getIntrinsicHeight();
			int left = pixel.x - (int) (item.anchorX() * width);
			int top = pixel.y - (int) (item.anchorY() * height);
			if (tap.x >= left && tap.x <= left + width && tap.y >= top && tap.y <= top + height)
				return onTap(i);
		}
		return false;
	}
}
