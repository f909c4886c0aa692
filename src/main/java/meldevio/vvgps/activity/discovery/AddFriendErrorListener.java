package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class AddFriendErrorListener extends ErrorLogListener {
	final AddFriendDetailActivity activity;

	AddFriendErrorListener(final AddFriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// 30001 is stored before onSendFailed, as the other request listeners do.
		activity.resultInfo.errorCode = 30001;
		activity.onSendFailed();
	}

}
