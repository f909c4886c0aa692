package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of the switch between online and invisible. The reply carries only an error code.
 */
class DiscoveryNoticeResponseListener implements Response.Listener {
	final DiscoveryActivity activity;

	DiscoveryNoticeResponseListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (activity.dataRepository.ParseErrorMessageResp(response, activity.resultInfo)) {
			activity.refreshStatus();
		} else {
			activity.onSwitchStatusFailed();
		}
	}
}
