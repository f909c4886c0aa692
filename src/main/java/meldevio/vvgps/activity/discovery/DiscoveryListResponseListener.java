package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of the home list (targets, their locations and the message count).
 */
class DiscoveryListResponseListener implements Response.Listener {
	final DiscoveryActivity activity;

	DiscoveryListResponseListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		// The parser appends, and the list is polled every 10 s, so both lists start empty.
		activity.entryList.clear();
		activity.locationList.clear();
		if (activity.dataRepository.ParseIndexInfoResp(response, activity.resultInfo,
				activity.entryList, activity.locationList, activity.groupInfo)) {
			activity.refreshAllData();
		} else {
			activity.showHeadUpdateFailed();
		}
	}
}
