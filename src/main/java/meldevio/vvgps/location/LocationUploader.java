package meldevio.vvgps.location;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.util.HttpRequester;
import meldevio.vvgps.util.PhoneValidator;

/**
 * Reports the phone user's own position to the server for UploadPositionService. It keeps the
 * last GPS fix and the last Baidu fix; while the GPS fix is valid (setLocationValid) that one is
 * the user's position, otherwise the Baidu one. sendReport runs on the service's worker thread
 * and does one HTTP GET of ApiUrls.reportPositionUrl.
 */
public class LocationUploader {

	private static LocationUploader instance = null;

	public static synchronized LocationUploader getInstance() {
		if (instance == null) {
			instance = new LocationUploader();
		}
		return instance;
	}

	private final HttpRequester requester = new HttpRequester();

	private long userId = 0;
	private volatile boolean running = false;
	private volatile boolean locationValid = false;

	// 最后一次GPS定位
	private double savedLatitude = 0;
	private double savedLongitude = 0;
	private int savedSpeed = 0;
	private int savedBearing = 0;

	// 最后一次百度定位
	private double baiduLatitude = 0;
	private double baiduLongitude = 0;
	private int baiduSpeed = 0;
	private int baiduDirection = 0;

	// 最后一次上报成功的位置
	private volatile double latitude = 0;
	private volatile double longitude = 0;

	private LocationUploader() {
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void start() {
		running = true;
	}

	// 停止上报, and abort a report under way
	public void stop() {
		running = false;
		requester.cancel();
	}

	/**
	 * Sends one report: type 1 when reporting starts, 2 after the user moved, 3 periodic. Nothing
	 * is sent while the uploader is stopped or no valid position is known yet. A failed request or
	 * a nonzero errorcode in the reply throws, and the reported position stays as it was.
	 */
	public void sendReport(byte type) throws IOException {
		if (!running) {
			return;
		}
		double lat = getCustomLatitude();
		double lng = getCustomLongitude();
		if (!PhoneValidator.isValidLocation(lng, lat)) {
			return;
		}
		int speed = locationValid ? savedSpeed : baiduSpeed;
		int bearing = locationValid ? savedBearing : baiduDirection;

		String url = ApiUrls.reportPositionUrl(userId, type, lat, lng, speed, bearing);
		String reply = requester.request(url, null, null);
		if (reply == null) {
			throw new IOException("position report " + type + " failed");
		}
		int errorCode;
		try {
			errorCode = new JSONObject(reply).getInt("errorcode");
		} catch (JSONException e) {
			throw new IOException("position report " + type + " , bad reply " + reply);
		}
		if (errorCode != 0) {
			throw new IOException("position report " + type + " , errorcode " + errorCode);
		}
		latitude = lat;
		longitude = lng;
	}

	// GPS定位
	public synchronized void updateLocation(double latitude, double longitude, int speed, int bearing) {
		savedLatitude = latitude;
		savedLongitude = longitude;
		savedSpeed = speed;
		savedBearing = bearing;
	}

	// 百度定位
	public synchronized void updateBaiduLocation(double latitude, double longitude, int speed, int direction) {
		baiduLatitude = latitude;
		baiduLongitude = longitude;
		baiduSpeed = speed;
		baiduDirection = direction;
	}

	// whether the GPS fix is valid, so that it is used before the Baidu fix
	public void setLocationValid(boolean valid) {
		locationValid = valid;
	}

	public synchronized double getCustomLatitude() {
		return locationValid ? savedLatitude : baiduLatitude;
	}

	public synchronized double getCustomLongitude() {
		return locationValid ? savedLongitude : baiduLongitude;
	}

	public synchronized double getBaiduLatitude() {
		return baiduLatitude;
	}

	public synchronized double getBaiduLongitude() {
		return baiduLongitude;
	}

	public synchronized double getSavedLatitude() {
		return savedLatitude;
	}

	public synchronized double getSavedLongitude() {
		return savedLongitude;
	}

	// 最后一次上报的位置
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
