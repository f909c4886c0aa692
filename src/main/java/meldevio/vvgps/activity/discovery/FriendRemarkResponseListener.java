package meldevio.vvgps.activity.discovery;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

class FriendRemarkResponseListener implements Response.Listener {

	final VVFriendDetailActivity activity;

	FriendRemarkResponseListener(final VVFriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!activity.dataRepository.ParseSetFriendRemarkResp(response, activity.resultInfo)) {
			this.activity.onResultChanged(activity.resultInfo);
			activity.showToast("修改好友备注失败");
		} else {
			// On success the function list is hidden and dialog3 closed before showRemarkName redraws
			// the name. On failure dialog3 stays open.
			activity.funListLayout.setVisibility(View.GONE);
			activity.dialog3.dismiss();
			activity.showRemarkName();
		}
	}

}
