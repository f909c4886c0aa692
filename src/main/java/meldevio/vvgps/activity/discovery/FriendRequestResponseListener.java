/*
 * Handles the reply to accepting a friend request. ParseAcceptFriendResp fills resultInfo and
 * picks the branch: false reports the result via onResultChanged, then calls onAcceptFailure; true
 * calls onAcceptSuccess.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class FriendRequestResponseListener implements Response.Listener {
	final VVFriendRequestDetailActivity activity;

	FriendRequestResponseListener(final VVFriendRequestDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!activity.dataRepository.ParseAcceptFriendResp(response, activity.resultInfo)) {
			activity.onResultChanged(activity.resultInfo);
			activity.onAcceptFailure();
		} else {
			activity.onAcceptSuccess();
		}
	}

}
