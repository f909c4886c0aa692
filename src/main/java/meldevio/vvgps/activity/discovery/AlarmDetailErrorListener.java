/*
 * Handles a failed alarm request: after the base handling it sets error code 30001 on the
 * activity's result, then shows the alarm error.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class AlarmDetailErrorListener extends ErrorLogListener {
	
	final AlarmDetailActivity activity;

	AlarmDetailErrorListener(AlarmDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		this.activity.resultInfo.errorCode = 30001;
		this.activity.showAlarmError();
	}

}
