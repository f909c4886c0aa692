/*
 * Stand-in for the Baidu map SDK 2.x navigation, written for this project. The real class hands
 * the route to the Baidu map app; there is no such app here, so navigation always fails the way
 * it does on a phone without it, and nothing is opened.
 */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.util.Log;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("no Baidu map app to navigate from "
				+ para.startName + " to " + para.endName);
	}

	/**
	 * The real call opens the app's download page; here there is none to open.
	 */
	public static void GetLatestBaiduMapApp(Context context) {
		Log.i("BaiduMapNavigation", "no Baidu map app download available in " + context.getPackageName());
	}
}
