package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of the follower list. The parser fills attentioners, then the grid is rebuilt with nothing selected.
 */
class DeviceAttentionerListResponseListener implements Response.Listener {

	final DeviceAttentionerListActivity activity;

	DeviceAttentionerListResponseListener(final DeviceAttentionerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		// Cleared before parsing so the grid holds only the followers of this reply.
		activity.attentioners.clear();
		if (!this.activity.dataRepository.ParseAttentionListResp(response, activity.attentioners, activity.resultInfo)) {
			activity.showLoadError();
		} else {
			activity.resetSelection();
		}
	}

}
