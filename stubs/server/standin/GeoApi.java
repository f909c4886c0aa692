/*
 * Part of the stand-in for the app's server, written for this project: the reverse geocoder the
 * app asks for addresses, city and district, and places near a point, answered from the place
 * table of the seed file. Its replies have a "status" (0: found) instead of an errorcode.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class GeoApi extends Area {

	// places farther than this (metres) are not "near"
	private static final double NEAR = 3000;

	GeoApi(StandInServer server) {
		super(server);
	}

	@Override
	String dispatch(String path, StandInServer.Request request) throws StandInServer.Failure {
		if (path.equals("/geo/reverse")) {
			return reverse(point(request));
		} else if (path.equals("/geo/city")) {
			return city(point(request));
		} else if (path.equals("/geo/nearby")) {
			return nearby(point(request));
		}
		return null;
	}

	private static double[] point(StandInServer.Request request) throws StandInServer.Failure {
		try {
			return new double[] { Double.parseDouble(StandInServer.required(request, "lat")),
					Double.parseDouble(StandInServer.required(request, "lng")) };
		} catch (NumberFormatException e) {
			throw new StandInServer.Failure(10004);
		}
	}

	/** Metres between two points. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// the places of the table by distance to point, nearest first
	private List<Store.Place> byDistance(final double[] point) {
		List<Store.Place> places = new ArrayList<Store.Place>(store.places);
		Collections.sort(places, new Comparator<Store.Place>() {
			public int compare(Store.Place a, Store.Place b) {
				return Double.compare(distance(point[0], point[1], a.latitude, a.longitude),
						distance(point[0], point[1], b.latitude, b.longitude));
			}
		});
		return places;
	}

	// 地址: the nearest place's city and district, with the places nearby → ParseBaiduGeocodeResp
	private String reverse(double[] point) {
		List<Store.Place> places = byDistance(point);
		if (places.isEmpty()) {
			return Json.object().put("status", 1).toString();
		}
		Store.Place nearest = places.get(0);
		List<Json> pois = new ArrayList<Json>();
		for (Store.Place place : places) {
			int metres = (int) distance(point[0], point[1], place.latitude, place.longitude);
			if (metres <= NEAR) {
				pois.add(Json.object().put("name", place.name).put("distance", metres));
			}
		}
		Json result = Json.object().put("formatted_address", nearest.city + nearest.district).put("pois", pois);
		return Json.object().put("status", 0).put("result", result).toString();
	}

	// 城市和区 → ParseCityAndDistrictInfo
	private String city(double[] point) {
		List<Store.Place> places = byDistance(point);
		if (places.isEmpty()) {
			return Json.object().put("status", 1).toString();
		}
		Json address = Json.object().put("city", places.get(0).city).put("district", places.get(0).district);
		return Json.object().put("status", 0).put("result", Json.object().put("addressComponent", address)).toString();
	}

	// 附近的地点, nearest first → ParseBaiduReverseGeoResp
	private String nearby(double[] point) {
		List<Json> pois = new ArrayList<Json>();
		for (Store.Place place : byDistance(point)) {
			if (distance(point[0], point[1], place.latitude, place.longitude) <= NEAR) {
				pois.add(Json.object().put("name", place.name)
						.put("point", Json.object().put("x", place.longitude).put("y", place.latitude)));
			}
		}
		return Json.object().put("status", 0).put("result", Json.object().put("pois", pois)).toString();
	}
}
