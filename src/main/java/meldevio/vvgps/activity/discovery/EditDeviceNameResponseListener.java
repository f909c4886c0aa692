package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of renaming the device. Only a true parse result returns the new name.
 */
class EditDeviceNameResponseListener implements Response.Listener {

	final EditDeviceNameActivity activity;

	EditDeviceNameResponseListener(final EditDeviceNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!this.activity.dataRepository.ParseEditDeviceNameResp(response, activity.resultInfo)) {
			activity.onSaveFailure();
		} else {
			activity.onSaveSuccess();
		}
	}

}
