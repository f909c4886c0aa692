/*
 * On a failed request, stores 30001 in resultInfo after the ErrorLogListener base sees the error.
 * It then calls showQueryFailed with that code in place.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class TrackFriendLocationErrorListener extends ErrorLogListener {
	
	final VVTrackFriendActivity activity;

	TrackFriendLocationErrorListener(VVTrackFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		this.activity.resultInfo.errorCode = 30001;
		this.activity.showQueryFailed();
	}

}
