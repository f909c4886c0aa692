/*
 * Handles a failed remark request: sets error code 30001 on the activity's result and shows a
 * failure toast, leaving dialog3 open.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class FriendRemarkErrorListener extends ErrorLogListener {

	final VVFriendDetailActivity activity;

	FriendRemarkErrorListener(final VVFriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.showToast("修改好友备注失败");
	}

}
