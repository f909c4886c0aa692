package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of deleting the selected followers. Only a true parse result drops them from the grid.
 */
class DeviceAttentionerStatusResponseListener implements Response.Listener {

	final DeviceAttentionerListActivity activity;

	DeviceAttentionerStatusResponseListener(final DeviceAttentionerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!this.activity.dataRepository.ParseDeleteAttentionResp(response, activity.resultInfo)) {
			activity.showDeleteError();
		} else {
			activity.onDeleteSuccess();
		}
	}

}
