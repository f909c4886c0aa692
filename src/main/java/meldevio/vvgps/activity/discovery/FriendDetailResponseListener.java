/*
 * Handles the friend detail reply. ParseUserDetail fills the activity's friend and resultInfo; on
 * failure the result is reported and onReady called. On success only refreshViews runs, and
 * onReady is not called.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class FriendDetailResponseListener implements Response.Listener {
	final VVFriendDetailActivity activity;

	FriendDetailResponseListener(final VVFriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!activity.dataRepository.ParseUserDetail(response, activity.resultInfo,
				activity.friend)) {
			this.activity.onResultChanged(activity.resultInfo);
			activity.onReady();
		} else {
			activity.refreshViews();
		}
	}

}
