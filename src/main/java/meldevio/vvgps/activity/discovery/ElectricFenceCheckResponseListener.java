package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of saving the fence; the parser writes the fence id into fenceConfig.
 */
class ElectricFenceCheckResponseListener implements Response.Listener {
	final ElectricFenceActivity activity;

	ElectricFenceCheckResponseListener(final ElectricFenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (activity.dataRepository.ParseElecFenceEditResp(response, activity.resultInfo,
				activity.fenceConfig)) {
			activity.onFenceSaved();
		} else {
			activity.onFenceSaveFailed();
		}
	}
}
