package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * Network failure of the hidden state switch.
 */
class EditDeviceHiddenErrorListener extends ErrorLogListener {

	final EditDeviceActivity activity;

	EditDeviceHiddenErrorListener(final EditDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Set before onHiddenFailed, so resultInfo holds 30001 when the failure is handled.
		activity.resultInfo.errorCode = 30001;
		activity.onHiddenFailed();
	}

}
