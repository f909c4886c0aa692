/*
 * A failed request stores 30001 in the activity's resultInfo after the ErrorLogListener base sees
 * the error. It then runs onRemoveMemberFailure, the same handler the parse-failure path of the
 * save listener uses.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class ConversationSaveErrorListener extends ErrorLogListener {
	
	final VVGroupConversationEditActivity activity;

	ConversationSaveErrorListener(VVGroupConversationEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		this.activity.resultInfo.errorCode = 30001;
		this.activity.onRemoveMemberFailure();
	}
}
