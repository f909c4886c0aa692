package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class SearchObjectErrorListener extends ErrorLogListener {
	final SearchObjectActivity activity;

	SearchObjectErrorListener(final SearchObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.showSearchError();
	}
}
