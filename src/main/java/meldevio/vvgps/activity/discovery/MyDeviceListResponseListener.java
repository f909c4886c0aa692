package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of the own device list. The parser clears devices itself before filling it.
 */
class MyDeviceListResponseListener implements Response.Listener {
	final MyDeviceListActivity activity;

	MyDeviceListResponseListener(final MyDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (activity.dataRepository.ParseRecentViewResp(response, activity.devices,
				activity.resultInfo)) {
			activity.refreshList();
		} else {
			activity.onLoadFailed();
		}
	}
}
