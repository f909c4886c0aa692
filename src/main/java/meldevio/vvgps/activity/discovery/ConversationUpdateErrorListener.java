/*
 * A failed request leaves 30001 in the activity's resultInfo, set after the ErrorLogListener base
 * runs. It then triggers onQuitGroupFailure, matching the failure path of the ParseDelQunResp
 * reply listener.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class ConversationUpdateErrorListener extends ErrorLogListener {
	
	final VVGroupConversationEditActivity activity;

	ConversationUpdateErrorListener(VVGroupConversationEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		this.activity.resultInfo.errorCode = 30001;
		this.activity.onQuitGroupFailure();
	}
}
