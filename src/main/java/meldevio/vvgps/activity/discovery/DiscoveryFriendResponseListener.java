package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of removing a grid entry: an own device, a followed device, a friend or a group.
 */
class DiscoveryFriendResponseListener implements Response.Listener {
	final DiscoveryActivity activity;

	DiscoveryFriendResponseListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (activity.dataRepository.ParseDeleteMyObjectResp(response, activity.resultInfo)) {
			activity.onDeleteDeviceSucceeded();
		} else {
			activity.onDeleteDeviceFailed();
		}
	}
}
