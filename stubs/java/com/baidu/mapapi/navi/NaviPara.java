/*
 * Stand-in for the Baidu map SDK 2.x navigation, written for this project: a route to hand to the
 * Baidu map app.
 */
package com.baidu.mapapi.navi;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class NaviPara {

	public GeoPoint startPoint;
	public String startName;
	public GeoPoint endPoint;
	public String endName;
}
