/*
 * Handles a failed accept-friend request: sets error code 30001 on the activity's result and calls
 * onAcceptFailure, as a failed parse also does.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class FriendRequestErrorListener extends ErrorLogListener {

	final VVFriendRequestDetailActivity activity;

	FriendRequestErrorListener(final VVFriendRequestDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.onAcceptFailure();
	}

}
