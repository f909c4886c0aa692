/*
 * On a failed request, 30001 is stored in resultInfo after the ErrorLogListener base sees the
 * error. showRequestError then runs, as it does on a failed update parse.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class MonitorFriendUpdateErrorListener extends ErrorLogListener {
	
	final VVMonitorFriendActivity activity;

	MonitorFriendUpdateErrorListener(VVMonitorFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		this.activity.resultInfo.errorCode = 30001;
		this.activity.showRequestError();
	}
}
