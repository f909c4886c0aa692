/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: what MKOfflineMap reports.
 */
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {

	/**
	 * type 0: a download made progress, state is the city id.
	 */
	void onGetOfflineMapState(int type, int state);
}
