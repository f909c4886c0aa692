/*
 * Stand-in for the Baidu location SDK, written for this project: receives the fixes of a
 * LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
