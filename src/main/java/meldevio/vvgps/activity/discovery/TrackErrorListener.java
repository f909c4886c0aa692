package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class TrackErrorListener extends ErrorLogListener {

	final TrackActivity activity;

	TrackErrorListener(final TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Set before showGeoError, so resultInfo already holds 30001 when it runs.
		activity.resultInfo.errorCode = 30001;
		activity.showGeoError();
	}

}
