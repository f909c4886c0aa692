package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

import meldevio.vvgps.model.ZoneRecord;

/**
 * Reply of the device's fence. No fence (null with code 0) starts a new one of 500 m around the
 * device; a failed query (null with a code) only shows the failure dialog.
 */
class ElectricFenceResponseListener implements Response.Listener {
	final ElectricFenceActivity activity;

	ElectricFenceResponseListener(final ElectricFenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		activity.fenceConfig = activity.dataRepository.ParseElecFenceQueryResp(response,
				activity.resultInfo);
		if (activity.fenceConfig != null) {
			activity.refreshUi();
			return;
		}
		if (activity.resultInfo.errorCode == 0) {
			ZoneRecord fence = new ZoneRecord();
			// devicePoint keeps the longitude in latitude (see readIntentExtras).
			fence.centerLongitude = activity.devicePoint.latitude;
			fence.centerLatitude = activity.devicePoint.longitude;
			fence.radius = 500;
			activity.fenceConfig = fence;
		}
		activity.showSetFenceDialog();
	}
}
