/*
 * Handles the reply to rejecting a friend request. ParseRejectFriendResp fills resultInfo and
 * decides the branch: false reports the result through onResultChanged and then calls
 * onRejectFailure, while true calls onRejectSuccess.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class FriendRequestDecisionResponseListener implements Response.Listener {
	final VVFriendRequestDetailActivity activity;

	FriendRequestDecisionResponseListener(
			final VVFriendRequestDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!activity.dataRepository.ParseRejectFriendResp(response, activity.resultInfo)) {
			activity.onResultChanged(activity.resultInfo);
			activity.onRejectFailure();
		} else {
			activity.onRejectSuccess();
		}
	}

}
