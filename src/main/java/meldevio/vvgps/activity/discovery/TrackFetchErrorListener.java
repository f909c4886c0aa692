/*
 * Handles a failed GPS data request on the track screen: sets error code 30001 on the activity's
 * result, then shows the offline dialog.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class TrackFetchErrorListener extends ErrorLogListener {

	final TrackActivity activity;

	TrackFetchErrorListener(final TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.showOfflineDialog();
	}

}
