/*
 * On a failed request, stores 30001 in resultInfo after the ErrorLogListener base handles the
 * error. It then calls onRenameFailure, which the ParseEditQunNameResp reply path also reaches on
 * failure.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class ConversationStatusErrorListener extends ErrorLogListener {
	
	final VVGroupConversationEditActivity activity;

	ConversationStatusErrorListener(VVGroupConversationEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		this.activity.resultInfo.errorCode = 30001;
		this.activity.onRenameFailure();
	}
}
