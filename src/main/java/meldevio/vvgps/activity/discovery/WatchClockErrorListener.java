/*
 * On a failed request, stores 30001 in resultInfo after the ErrorLogListener base sees the error.
 * It then calls onPollSuccess, the same method a failed clock-list parse reaches.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class WatchClockErrorListener extends ErrorLogListener {
	
	final WatchClockListActivity activity;

	WatchClockErrorListener(WatchClockListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		this.activity.resultInfo.errorCode = 30001;
		this.activity.onPollSuccess();
	}
}
