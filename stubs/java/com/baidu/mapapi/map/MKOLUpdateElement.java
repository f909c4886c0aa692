/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: the download state of one offline
 * city.
 */
package com.baidu.mapapi.map;

public class MKOLUpdateElement {

	public int cityID;
	public String cityName;
	// Percent downloaded.
	public int ratio;
	// True when a newer package than the one downloaded exists.
	public boolean update;
}
