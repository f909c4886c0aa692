package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of switching the device hidden state. The local state flips only on a true parse result.
 */
class EditDeviceHiddenResponseListener implements Response.Listener {

	final EditDeviceActivity activity;

	EditDeviceHiddenResponseListener(final EditDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!this.activity.dataRepository.ParseSetHiddenConfigResp(response, activity.resultInfo)) {
			activity.onHiddenFailed();
		} else {
			activity.onHiddenToggled();
		}
	}

}
