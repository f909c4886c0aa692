/*
 * Handles a failed group creation request: sets error code 30001 on the activity's result and
 * calls onCreateGroupFailure, as a failed parse does.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class GroupInviteErrorListener extends ErrorLogListener {
	final VVGroupAddMemberActivity activity;

	GroupInviteErrorListener(final VVGroupAddMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.onCreateGroupFailure();
	}

}
