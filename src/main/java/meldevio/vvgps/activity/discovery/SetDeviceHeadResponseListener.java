package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class SetDeviceHeadResponseListener implements Response.Listener {

	final SetDeviceHeadActivity activity;

	SetDeviceHeadResponseListener(final SetDeviceHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	/**
	 * ParseEditDeviceIconResp decides the outcome and also fills resultInfo. Only a true result counts
	 * as a saved icon.
	 */
	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!this.activity.dataRepository.ParseEditDeviceIconResp(response, activity.resultInfo)) {
			activity.onIconSaveFailed();
		} else {
			activity.onIconSaved();
		}
	}

}
