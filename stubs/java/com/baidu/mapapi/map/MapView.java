/*
 * Stand-in for the Baidu map SDK 2.x, written for this project. The real view is a map renderer;
 * this one draws no tiles. It keeps the map's state (overlays, centre, zoom, satellite flag), lays
 * out its child views at the map points their LayoutParams name, pans on a drag and hands a tap to
 * its itemized overlays.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	static final float MIN_ZOOM = 3.0F;
	static final float MAX_ZOOM = 19.0F;

	private static final String KEY_LATITUDE = "mapview_center_latitude";
	private static final String KEY_LONGITUDE = "mapview_center_longitude";
	private static final String KEY_ZOOM = "mapview_zoom";
	private static final String KEY_SATELLITE = "mapview_satellite";

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller;
	private final Projection projection;
	private MKMapViewListener listener;

	// Beijing at zoom 12 until the app sets its own centre.
	int centerLatitudeE6 = 39915000;
	int centerLongitudeE6 = 116404000;
	float zoom = 12.0F;
	private boolean satellite = false;
	private boolean builtInZoomControls = true;
	private boolean paused = false;

	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean dragging = false;
	private boolean loaded = false;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		controller = new MapController(this);
		projection = new Projection(this);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		refresh();
	}

	public boolean isSatellite() {
		return satellite;
	}

	public float getZoomLevel() {
		return zoom;
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(centerLatitudeE6, centerLongitudeE6);
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	/**
	 * The highest zoom level at which the box spanned by the two points fits in the view.
	 */
	public float getZoomToBound(GeoPoint first, GeoPoint second) {
		double latitudeSpan = Math.abs(first.getLatitudeE6() - second.getLatitudeE6()) / 1E6;
		double longitudeSpan = Math.abs(first.getLongitudeE6() - second.getLongitudeE6()) / 1E6;
		float level = MAX_ZOOM;
		while (level > MIN_ZOOM
				&& (longitudeSpan / degreesPerPixel(level) > viewWidth()
				|| latitudeSpan / degreesPerPixel(level) > viewHeight())) {
			level -= 1.0F;
		}
		return level;
	}

	/**
	 * Redraws the map and puts the child views back on their points.
	 */
	public void refresh() {
		if (!paused) {
			requestLayout();
			invalidate();
		}
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
		refresh();
	}

	public void destroy() {
		overlays.clear();
		removeAllViews();
		listener = null;
	}

	public void onSaveInstanceState(Bundle state) {
		state.putInt(KEY_LATITUDE, centerLatitudeE6);
		state.putInt(KEY_LONGITUDE, centerLongitudeE6);
		state.putFloat(KEY_ZOOM, zoom);
		state.putBoolean(KEY_SATELLITE, satellite);
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state == null || !state.containsKey(KEY_ZOOM))
			return;
		centerLatitudeE6 = state.getInt(KEY_LATITUDE);
		centerLongitudeE6 = state.getInt(KEY_LONGITUDE);
		zoom = state.getFloat(KEY_ZOOM);
		satellite = state.getBoolean(KEY_SATELLITE);
		refresh();
	}

	void moveTo(GeoPoint point) {
		centerLatitudeE6 = point.getLatitudeE6();
		centerLongitudeE6 = point.getLongitudeE6();
		refresh();
	}

	void zoomTo(float level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		refresh();
	}

	void onAnimationFinished() {
		if (listener != null)
			listener.onMapAnimationFinish();
	}

	/**
	 * Degrees of longitude or latitude per pixel: the whole world is 256 pixels wide at level 0
	 * and doubles with each level.
	 */
	static double degreesPerPixel(float level) {
		return 360.0 / (256.0 * Math.pow(2.0, level));
	}

	// Before the first layout the screen size stands for the view's.
	int viewWidth() {
		return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	int viewHeight() {
		return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * A child with map LayoutParams is aligned on its point plus (x, y) pixels, or on (x, y) of
	 * the view when it has no point; any other child sits in the top left corner.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The first layout stands for the map having loaded: onMapLoadFinish follows once, after
		// this pass.
		if (!loaded) {
			loaded = true;
			post(new Runnable() {
				public void run() {
					if (listener != null)
						listener.onMapLoadFinish();
				}
			});
		}
		Rect anchor = new Rect();
		Rect frame = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				int x = params.x;
				int y = params.y;
				if (params.point != null) {
					Point pixel = projection.toPixels(params.point, null);
					x += pixel.x;
					y += pixel.y;
				}
				anchor.set(x, y, x, y);
				Gravity.apply(params.align, width, height, anchor, frame);
				child.layout(frame.left, frame.top, frame.right, frame.bottom);
			} else {
				child.layout(0, 0, width, height);
			}
		}
	}

	/**
	 * A drag pans the map and reports onMapMoveFinish when the finger lifts; a tap is offered to
	 * the itemized overlays from the top one down until one takes it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)
				dragging = true;
			if (dragging) {
				double degrees = degreesPerPixel(zoom);
				centerLongitudeE6 -= (int) ((event.getX() - lastX) * degrees * 1E6);
				centerLatitudeE6 += (int) ((event.getY() - lastY) * degrees * 1E6);
				lastX = event.getX();
				lastY = event.getY();
				refresh();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				if (listener != null)
					listener.onMapMoveFinish();
			} else {
				GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
				for (int i = overlays.size() - 1; i >= 0; i--) {
					Overlay overlay = overlays.get(i);
					if (overlay instanceof ItemizedOverlay && ((ItemizedOverlay) overlay).onTap(point, this))
						break;
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Places a child view on the map: at a map point shifted by (x, y) pixels, or at (x, y) of the
	 * view when the point is null; align takes Gravity values (3 left, 17 centre ...).
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		GeoPoint point;
		int x;
		int y;
		int align;

		public LayoutParams(int width, int height, GeoPoint point, int align) {
			this(width, height, point, 0, 0, align);
		}

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int align) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.align = align;
		}
	}
}
