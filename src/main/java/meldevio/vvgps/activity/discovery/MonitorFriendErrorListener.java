/*
 * On a failed request, stores 30001 in resultInfo after the ErrorLogListener base sees the error.
 * It then shows the group error, as the list listener does on a failed parse.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class MonitorFriendErrorListener extends ErrorLogListener {
	
	final VVMonitorFriendActivity activity;

	MonitorFriendErrorListener(VVMonitorFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		this.activity.resultInfo.errorCode = 30001;
		this.activity.showGroupError();
	}
}
