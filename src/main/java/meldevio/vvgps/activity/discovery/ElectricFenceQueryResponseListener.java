package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of switching the fence on or off.
 */
class ElectricFenceQueryResponseListener implements Response.Listener {
	final ElectricFenceActivity activity;

	ElectricFenceQueryResponseListener(final ElectricFenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (activity.dataRepository.ParseElecFenceOpenResp(response, activity.resultInfo)) {
			activity.onCenterHidden();
		} else {
			activity.onOperationFailed();
		}
	}
}
