/*
 * Stand-in for the Baidu location SDK, written for this project: how a LocationClient locates.
 */
package com.baidu.location;

import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClientOption {

	public static final int GpsFirst = 1;
	public static final int NetWorkFirst = 2;

	private boolean openGps = false;
	private String coorType = "";
	private int scanSpan = 0;
	private int priority = NetWorkFirst;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * Kept only: fixes are passed on in the coordinates the device gives.
	 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/**
	 * Milliseconds between fixes.
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	int getScanSpan() {
		return scanSpan;
	}

	/**
	 * The providers to listen to, the preferred one first: GPS only when it is opened.
	 */
	List<String> providers() {
		List<String> providers = new ArrayList<String>();
		providers.add(LocationManager.NETWORK_PROVIDER);
		if (openGps) {
			if (priority == GpsFirst)
				providers.add(0, LocationManager.GPS_PROVIDER);
			else
				providers.add(LocationManager.GPS_PROVIDER);
		}
		return providers;
	}
}
