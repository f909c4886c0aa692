/*
 * Handles a reverse geocoding reply on the track screen: the result of ParseBaiduGeocodeResp is
 * passed to setGeoInfo on the request builder, then refreshGeoInfo runs. No success check is made,
 * so whatever the parse returns is stored.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class TrackLocationResponseListener implements Response.Listener {
	final TrackActivity activity;

	TrackLocationResponseListener(final TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
	    activity.requestBuilder.setGeoInfo(activity.dataRepository.ParseBaiduGeocodeResp(response));
		activity.refreshGeoInfo();
	}
}
