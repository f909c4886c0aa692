package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class DiscoveryQueryErrorListener extends ErrorLogListener {
	final DiscoveryActivity activity;

	DiscoveryQueryErrorListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Set before showDetailFailed, which shows the text of this code.
		activity.resultInfo.errorCode = 30001;
		activity.showDetailFailed();
	}
}
