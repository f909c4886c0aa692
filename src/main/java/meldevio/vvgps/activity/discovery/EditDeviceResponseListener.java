package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of the device detail. The parser fills activity.device, which the rows then show.
 */
class EditDeviceResponseListener implements Response.Listener {

	final EditDeviceActivity activity;

	EditDeviceResponseListener(final EditDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!this.activity.dataRepository.ParseQueryDeviceDetailResp(response, activity.device, activity.resultInfo)) {
			activity.showLoadError();
		} else {
			activity.onDeviceLoaded();
		}
	}

}
