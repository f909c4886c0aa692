/*
 * Handles a failed add-members request: sets error code 30001 on the activity's result and calls
 * onAddMembersFailure, as a failed parse also does.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class GroupJoinErrorListener extends ErrorLogListener {
	final VVGroupAddMemberActivity activity;

	GroupJoinErrorListener(final VVGroupAddMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.onAddMembersFailure();
	}

}
