/*
 * Stand-in for the Baidu map SDK 2.x, written for this project: a place marked on the base map.
 * This stand-in draws no base map, so it reports no such place.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
