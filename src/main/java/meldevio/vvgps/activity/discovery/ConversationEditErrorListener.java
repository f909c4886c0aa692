/*
 * When a request fails, the ErrorLogListener base sees the error first. Then 30001 is stored in
 * the shared resultInfo before onLoadMembersFailure runs, the same handler a failed member parse
 * calls.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class ConversationEditErrorListener extends ErrorLogListener {
	
	final VVGroupConversationEditActivity activity;

	ConversationEditErrorListener(VVGroupConversationEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		this.activity.resultInfo.errorCode = 30001;
		this.activity.onLoadMembersFailure();
	}
}
