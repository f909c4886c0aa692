/*
 * Stand-in for the Baidu map SDK 2.x, written for this project. The real manager starts the map
 * engine; here it only keeps the engine's state (initialised, started).
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final Context context;
	private MKGeneralListener listener;
	private boolean initialized = false;
	private boolean started = false;

	public BMapManager(Context context) {
		this.context = context;
	}

	/**
	 * There is no key to check here, so a given listener is told at once that it was accepted.
	 */
	public boolean init(MKGeneralListener listener) {
		this.listener = listener;
		initialized = true;
		if (listener != null)
			listener.onGetPermissionState(0);
		return initialized;
	}

	/**
	 * Starting needs init first.
	 */
	public boolean start() {
		started = initialized;
		return started;
	}

	public boolean stop() {
		boolean wasStarted = started;
		started = false;
		return wasStarted;
	}

	public void destroy() {
		started = false;
		initialized = false;
		listener = null;
	}
}
