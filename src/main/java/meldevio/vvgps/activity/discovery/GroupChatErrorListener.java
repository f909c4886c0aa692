/*
 * On a failed request, stores 30001 in the activity's groupModel, not in a resultInfo, after the
 * ErrorLogListener base sees the error. It then calls initEvents, just as a failed parse does.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class GroupChatErrorListener extends ErrorLogListener {
	
	final VVGroupChatActivity activity;

	GroupChatErrorListener(VVGroupChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		this.activity.groupModel.errorCode = 30001;
		this.activity.initEvents();
	}

}
