/*
 * On a failed request, stores 30001 in resultInfo after the ErrorLogListener base sees the error.
 * It then only hides the progress dialog, the same call a failed number-list parse makes.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class WatchMonitorNumberErrorListener extends ErrorLogListener {
	
	final WatchMonitorNumberEditActivity activity;

	WatchMonitorNumberErrorListener(WatchMonitorNumberEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		this.activity.resultInfo.errorCode = 30001;
		this.activity.hideProgressDialog();
	}
}
