package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class DiscoveryNoticeErrorListener extends ErrorLogListener {
	final DiscoveryActivity activity;

	DiscoveryNoticeErrorListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.onSwitchStatusFailed();
	}
}
