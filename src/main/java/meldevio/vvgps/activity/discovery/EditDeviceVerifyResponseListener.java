package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of switching the follow verification. The local state flips only on a true parse result.
 */
class EditDeviceVerifyResponseListener implements Response.Listener {

	final EditDeviceActivity activity;

	EditDeviceVerifyResponseListener(final EditDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!this.activity.dataRepository.parseSetVerifyConfigResp(response, activity.resultInfo)) {
			activity.onVerifyFailed();
		} else {
			activity.onVerifyToggled();
		}
	}

}
