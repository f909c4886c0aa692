/*
 * Handles a failed track status request: sets error code 30001 on the activity's result, then
 * shows the status error, as the reply handler does on failure.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class TrackStatusErrorListener extends ErrorLogListener {

	final TrackActivity activity;

	TrackStatusErrorListener(final TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.showStatusError();
	}

}
