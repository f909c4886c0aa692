/*
 * Handles the reply to a friend visibility change. A failed parse reports the result and shows a
 * toast without touching the friend; a success writes the requested index into friend.hideMode and
 * then calls updateVisibleState.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class FriendSettingResponseListener implements Response.Listener {
	final VVFriendDetailActivity activity;
	/**
	 * The visibility index for this request. It is written to friend.hideMode only after a
	 * successful parse.
	 */
	private final int index;

	/**
	 * One listener is built per request, so each reply applies its own index.
	 */
	FriendSettingResponseListener(final VVFriendDetailActivity activity,
			final int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!activity.dataRepository.ParseSetFriendVisibleResp(response, activity.resultInfo)) {
			this.activity.onResultChanged(activity.resultInfo);
			activity.showToast("设置失败!");
		} else {
			activity.friend.hideMode =  index;
			activity.updateVisibleState();
		}
	}

}
