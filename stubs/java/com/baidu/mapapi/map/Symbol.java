/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: how a Graphic is painted (a line,
 * or a filled surface with an outline).
 */
package com.baidu.mapapi.map;

public class Symbol {

	private Color lineColor;
	private int lineWidth;
	private Color fillColor;
	private int surfaceStatus;
	private Stroke stroke;

	public void setLineSymbol(Color color, int width) {
		lineColor = color;
		lineWidth = width;
	}

	/**
	 * status 1 fills the surface; lineWidth and stroke draw its outline.
	 */
	public void setSurface(Color fill, int status, int lineWidth, Stroke stroke) {
		this.fillColor = fill;
		this.surfaceStatus = status;
		this.lineWidth = lineWidth;
		this.stroke = stroke;
	}

	/**
	 * Channels from 0 to 255; made with symbol.new Color().
	 */
	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;
	}

	public static class Stroke {

		private final int width;
		private final Color color;

		public Stroke(int width, Color color) {
			this.width = width;
			this.color = color;
		}
	}
}
