package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * Network failure of the follow verification switch.
 */
class EditDeviceVerifyErrorListener extends ErrorLogListener {

	final EditDeviceActivity activity;

	EditDeviceVerifyErrorListener(final EditDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Set before onVerifyFailed, so resultInfo holds 30001 when the failure is handled.
		activity.resultInfo.errorCode = 30001;
		activity.onVerifyFailed();
	}

}
