/*
 * On a failed request, stores 30001 in resultInfo after the ErrorLogListener base sees the error.
 * It then shows the status dialog, as a failed track parse does.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class TrackFriendErrorListener extends ErrorLogListener {
	
	final VVTrackFriendActivity activity;

	TrackFriendErrorListener(VVTrackFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		this.activity.resultInfo.errorCode = 30001;
		this.activity.showStatusDialog();
	}
}
