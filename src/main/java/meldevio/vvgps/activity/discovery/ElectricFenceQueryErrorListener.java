package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class ElectricFenceQueryErrorListener extends ErrorLogListener {
	final ElectricFenceActivity activity;

	ElectricFenceQueryErrorListener(final ElectricFenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.onOperationFailed();
	}
}
