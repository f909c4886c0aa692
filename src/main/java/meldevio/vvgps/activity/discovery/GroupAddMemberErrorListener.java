/*
 * Handles a failed friend list request on the group member screen: sets error code 30001 on the
 * activity's result and calls onLoadFailure.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class GroupAddMemberErrorListener extends ErrorLogListener {
	final VVGroupAddMemberActivity activity;

	GroupAddMemberErrorListener(final VVGroupAddMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.onLoadFailure();
	}

}
