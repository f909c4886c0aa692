package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of the detail of the long-pressed own device.
 */
class DiscoveryQueryResponseListener implements Response.Listener {
	final DiscoveryActivity activity;

	DiscoveryQueryResponseListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (activity.dataRepository.ParseMyDeviceDetailResp(response, activity.resultInfo,
				activity.deviceDetail)) {
			activity.showDeviceInfo();
		} else {
			activity.showDetailFailed();
		}
	}
}
