package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class ElectricFenceErrorListener extends ErrorLogListener {
	final ElectricFenceActivity activity;

	ElectricFenceErrorListener(final ElectricFenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// A nonzero code makes showSetFenceDialog show the load failure.
		activity.resultInfo.errorCode = 30001;
		activity.showSetFenceDialog();
	}
}
