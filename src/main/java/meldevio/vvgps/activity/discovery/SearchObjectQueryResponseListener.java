package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of following the selected search result.
 */
class SearchObjectQueryResponseListener implements Response.Listener {
	final SearchObjectActivity activity;

	SearchObjectQueryResponseListener(final SearchObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (activity.dataRepository.ParseFocusDeviceResp(response, activity.resultInfo)) {
			activity.showFollowResult();
		} else {
			activity.showFollowFailure();
		}
	}
}
