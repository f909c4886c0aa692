package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * Network failure of the hide-device request.
 */
class DiscoveryStatusErrorListener extends ErrorLogListener {
	final DiscoveryActivity activity;

	DiscoveryStatusErrorListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.showHideFailed();
	}
}
