/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: the listener BMapManager.init
 * takes.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

	/**
	 * Told the result of the key check once init has run; 0 means the key was accepted.
	 */
	void onGetPermissionState(int error);
}
