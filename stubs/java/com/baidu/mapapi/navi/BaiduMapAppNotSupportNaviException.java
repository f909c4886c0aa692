/*
 * Stand-in for the Baidu map SDK 2.x navigation, written for this project: thrown when no Baidu
 * map app that can navigate is installed.
 */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {

	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
