package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of a keyword search. Each search replaces the earlier results.
 */
class SearchObjectResponseListener implements Response.Listener {
	final SearchObjectActivity activity;

	SearchObjectResponseListener(final SearchObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		// The adapter holds this same list, so it is cleared rather than replaced.
		activity.results.clear();
		if (activity.dataRepository.parseObjectSearchResp(response, activity.resultInfo,
				activity.results)) {
			activity.showResults();
		} else {
			activity.showSearchError();
		}
	}
}
