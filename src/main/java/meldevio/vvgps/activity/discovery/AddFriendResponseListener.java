package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class AddFriendResponseListener implements Response.Listener {
	final AddFriendDetailActivity activity;

	AddFriendResponseListener(final AddFriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!activity.dataRepository.ParseAddFriendResp(response, activity.resultInfo)) {
			this.activity.onResultChanged(activity.resultInfo);
			activity.onSendFailed();
		} else {
			activity.onSendSuccess();
		}
	}

}
