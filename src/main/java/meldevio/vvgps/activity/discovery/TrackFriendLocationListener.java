/*
 * Hands the reply to ParseBaiduGeocodeResp and stores whatever it returns in requestBuilder as geo
 * info. showGeoInfo then runs for every reply, since no success check is made here.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class TrackFriendLocationListener implements Response.Listener {
	
	final VVTrackFriendActivity activity;

	TrackFriendLocationListener(VVTrackFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject jsonObject) {
		this.activity.requestBuilder.setGeoInfo(this.activity.dataRepository
				.ParseBaiduGeocodeResp(jsonObject.toString()));
		this.activity.showGeoInfo();
	}

}
