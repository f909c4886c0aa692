package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * Network failure of the SIM change request.
 */
class EditDeviceSimErrorListener extends ErrorLogListener {

	final EditDeviceSimActivity activity;

	EditDeviceSimErrorListener(final EditDeviceSimActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Set before onSimChangeFailure, so resultInfo holds 30001 when the failure is handled.
		activity.resultInfo.errorCode = 30001;
		activity.onSimChangeFailure();
	}

}
