/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: one entry of the offline city
 * list.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;

public class MKOLSearchRecord {

	public int cityID;
	public String cityName;
	// Bytes of the offline package.
	public int size;
	// 1 province (its cities in childCities), 2 city, 3 country.
	public int cityType;
	public ArrayList<MKOLSearchRecord> childCities = new ArrayList<MKOLSearchRecord>();
}
