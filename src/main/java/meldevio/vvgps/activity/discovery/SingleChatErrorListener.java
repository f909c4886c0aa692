/*
 * On a failed request, stores 30001 in the activity's chatProfile after the ErrorLogListener base
 * sees the error. It then calls onChatReady, as a failed parse does.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class SingleChatErrorListener extends ErrorLogListener {
	
	final VVSingleChatActivity activity;

	SingleChatErrorListener(VVSingleChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		this.activity.chatProfile.errorCode = 30001;
		this.activity.onChatReady();
	}
}
