package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of changing the device SIM number. Only a true parse result returns the new number.
 */
class EditDeviceSimResponseListener implements Response.Listener {

	final EditDeviceSimActivity activity;

	EditDeviceSimResponseListener(final EditDeviceSimActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!this.activity.dataRepository.ParseEditDeviceSimResp(response, activity.resultInfo)) {
			activity.onSimChangeFailure();
		} else {
			activity.onSimChangeSuccess();
		}
	}

}
