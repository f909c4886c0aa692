package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class FriendSettingErrorListener extends ErrorLogListener {

	final VVFriendDetailActivity activity;

	FriendSettingErrorListener(final VVFriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// hideMode stays unchanged and resultInfo.errorCode is not set; only the toast shows.
		activity.showToast("设置失败!");
	}

}
