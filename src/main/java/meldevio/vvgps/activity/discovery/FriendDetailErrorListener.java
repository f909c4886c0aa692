/*
 * Handles a failed friend detail request: sets error code 30001 on the activity's result, then
 * calls onReady, as the parse-failure path also does.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class FriendDetailErrorListener extends ErrorLogListener {

	final VVFriendDetailActivity activity;

	FriendDetailErrorListener(final VVFriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.onReady();
	}

}
