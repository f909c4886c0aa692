package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of hiding or showing an own device on the map.
 */
class DiscoveryStatusResponseListener implements Response.Listener {
	final DiscoveryActivity activity;

	DiscoveryStatusResponseListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (activity.dataRepository.ParseMyDeviceHiddenResp(response, activity.resultInfo)) {
			activity.toggleHideState();
		} else {
			activity.showHideFailed();
		}
	}
}
