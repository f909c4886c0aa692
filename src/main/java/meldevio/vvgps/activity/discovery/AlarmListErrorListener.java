package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class AlarmListErrorListener extends ErrorLogListener {
	final AlarmInfoActivity activity;

	AlarmListErrorListener(final AlarmInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Set before onAlarmListFailed, which shows the text of this code.
		activity.resultInfo.errorCode = 30001;
		activity.onAlarmListFailed();
	}
}
