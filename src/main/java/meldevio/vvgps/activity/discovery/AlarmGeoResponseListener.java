package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of the reverse geocoder for the alarm's position.
 */
class AlarmGeoResponseListener implements Response.Listener {
	final AlarmDetailActivity activity;

	AlarmGeoResponseListener(final AlarmDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		// The address is stored on requestBuilder first, because refreshGeoInfo reads it back
		// through ApiUrls.getGeoAddress.
		activity.requestBuilder.setGeoInfo(activity.dataRepository.ParseBaiduGeocodeResp(response));
		activity.refreshGeoInfo();
	}
}
