/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: the shapes (circles, lines) drawn
 * on a MapView.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {

	private final List<Graphic> graphics = new ArrayList<Graphic>();

	public GraphicsOverlay(MapView mapView) {
		super(mapView);
	}

	/**
	 * Adds the graphic and returns its id, its position among the shapes added since the last
	 * removeAll.
	 */
	public long setData(Graphic graphic) {
		graphics.add(graphic);
		return graphics.size() - 1;
	}

	public void removeAll() {
		graphics.clear();
	}
}
