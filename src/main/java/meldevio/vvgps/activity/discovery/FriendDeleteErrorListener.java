package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class FriendDeleteErrorListener extends ErrorLogListener {

	final VVFriendDetailActivity activity;

	FriendDeleteErrorListener(final VVFriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Unlike most error listeners here, resultInfo.errorCode is left unchanged; only the toast
		// shows.
		activity.showToast("删除好友失败");
	}

}
