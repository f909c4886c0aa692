package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class SearchObjectQueryErrorListener extends ErrorLogListener {
	final SearchObjectActivity activity;

	SearchObjectQueryErrorListener(final SearchObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Set before showFollowFailure, which shows the text of this code.
		activity.resultInfo.errorCode = 30001;
		activity.showFollowFailure();
	}
}
