/*
 * Handles a failed reject-friend request: sets error code 30001 on the activity's result and calls
 * onRejectFailure, the same handler a failed parse reaches.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class FriendRequestDecisionErrorListener extends ErrorLogListener {

	final VVFriendRequestDetailActivity activity;

	FriendRequestDecisionErrorListener(
			final VVFriendRequestDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.onRejectFailure();
	}

}
