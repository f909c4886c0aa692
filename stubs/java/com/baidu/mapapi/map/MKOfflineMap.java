/*
 * Stand-in for the Baidu map SDK 2.x, written for this project. The real class downloads offline
 * map packages; this one keeps each city's download state (ratio, running or paused) over a small
 * city table, and a running download gains 10% every half second on the main looper, each step
 * reported to the listener as type 0.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {

	private static final int TYPE_DOWNLOAD_UPDATE = 0;
	private static final int STEP_PERCENT = 10;
	private static final long STEP_MILLIS = 500;

	// Province id, name, then its cities as id, name and package size in bytes.
	private static final Object[][] PROVINCES = {
		{ 7, "广东省", new Object[][] { { 257, "广州市", 21370880 }, { 340, "深圳市", 18350080 },
				{ 140, "珠海市", 5662720 }, { 119, "东莞市", 9437184 } } },
		{ 15, "浙江省", new Object[][] { { 179, "杭州市", 15938560 }, { 180, "宁波市", 10276864 },
				{ 178, "温州市", 8912896 } } },
		{ 16, "江苏省", new Object[][] { { 315, "南京市", 14680064 }, { 224, "苏州市", 13107200 },
				{ 317, "无锡市", 8388608 } } },
		{ 13, "湖北省", new Object[][] { { 218, "武汉市", 16252928 }, { 270, "宜昌市", 4718592 } } },
	};
	// Cities outside any province.
	private static final Object[][] CITIES = {
		{ 131, "北京市", 24117248 }, { 289, "上海市", 22020096 },
		{ 332, "天津市", 12582912 }, { 132, "重庆市", 13631488 },
	};
	private static final int COUNTRY_ID = 1;
	private static final String COUNTRY_NAME = "全国基础包";
	private static final int COUNTRY_SIZE = 5452595;
	private static final int[] HOT_CITIES = { 131, 289, 257, 340, 179, 218 };

	private final Map<Integer, MKOLSearchRecord> cities = new LinkedHashMap<Integer, MKOLSearchRecord>();
	private final ArrayList<MKOLSearchRecord> offlineCities = new ArrayList<MKOLSearchRecord>();
	// Started cities, in the order they were first started.
	private final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MapController mapController;
	private MKOfflineMapListener listener;

	public MKOfflineMap() {
		offlineCities.add(record(COUNTRY_ID, COUNTRY_NAME, COUNTRY_SIZE, 3));
		for (Object[] city : CITIES)
			offlineCities.add(record((Integer) city[0], (String) city[1], (Integer) city[2], 2));
		for (Object[] province : PROVINCES) {
			MKOLSearchRecord provinceRecord = record((Integer) province[0], (String) province[1], 0, 1);
			for (Object[] city : (Object[][]) province[2]) {
				MKOLSearchRecord cityRecord = record((Integer) city[0], (String) city[1], (Integer) city[2], 2);
				provinceRecord.childCities.add(cityRecord);
				provinceRecord.size += cityRecord.size;
			}
			offlineCities.add(provinceRecord);
		}
	}

	private MKOLSearchRecord record(int id, String name, int size, int type) {
		MKOLSearchRecord record = new MKOLSearchRecord();
		record.cityID = id;
		record.cityName = name;
		record.size = size;
		record.cityType = type;
		cities.put(id, record);
		return record;
	}

	public boolean init(MapController mapController, MKOfflineMapListener listener) {
		this.mapController = mapController;
		this.listener = listener;
		return true;
	}

	/**
	 * A new list on every call, so the caller may reorder it.
	 */
	public ArrayList<MKOLSearchRecord> getHotCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (int id : HOT_CITIES)
			list.add(cities.get(id));
		return list;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		return new ArrayList<MKOLSearchRecord>(offlineCities);
	}

	/**
	 * Copies of the state of every city started and not removed.
	 */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		ArrayList<MKOLUpdateElement> list = new ArrayList<MKOLUpdateElement>();
		for (MKOLUpdateElement element : downloads.values())
			list.add(copy(element));
		return list;
	}

	/**
	 * Null for a city never started or removed.
	 */
	public MKOLUpdateElement getUpdateInfo(int cityID) {
		MKOLUpdateElement element = downloads.get(cityID);
		return element == null ? null : copy(element);
	}

	/**
	 * Starts or resumes a city's download; false for an id not in the table, or a province.
	 */
	public boolean start(int cityID) {
		MKOLSearchRecord record = cities.get(cityID);
		if (record == null || record.cityType == 1)
			return false;
		MKOLUpdateElement element = downloads.get(cityID);
		if (element == null) {
			element = new MKOLUpdateElement();
			element.cityID = cityID;
			element.cityName = record.cityName;
			downloads.put(cityID, element);
		}
		handler.removeCallbacksAndMessages(element);
		if (element.ratio < 100)
			handler.postDelayed(new DownloadStep(element), element, STEP_MILLIS);
		return true;
	}

	public boolean pause(int cityID) {
		MKOLUpdateElement element = downloads.get(cityID);
		if (element == null)
			return false;
		handler.removeCallbacksAndMessages(element);
		return true;
	}

	public boolean remove(int cityID) {
		MKOLUpdateElement element = downloads.remove(cityID);
		if (element == null)
			return false;
		handler.removeCallbacksAndMessages(element);
		return true;
	}

	/**
	 * Stops every running download and forgets the listener.
	 */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	private static MKOLUpdateElement copy(MKOLUpdateElement element) {
		MKOLUpdateElement copy = new MKOLUpdateElement();
		copy.cityID = element.cityID;
		copy.cityName = element.cityName;
		copy.ratio = element.ratio;
		copy.update = element.update;
		return copy;
	}

	private class DownloadStep implements Runnable {

		private final MKOLUpdateElement element;

		DownloadStep(MKOLUpdateElement element) {
			this.element = element;
		}

		@Override
		public void run() {
			element.ratio = Math.min(100, element.ratio + STEP_PERCENT);
			if (element.ratio < 100)
				handler.postDelayed(this, element, STEP_MILLIS);
			if (listener != null)
				listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, element.cityID);
		}
	}
}
