/*
 * Handles a failed device icon save request: sets error code 30001 on the activity's result, then
 * calls onIconSaveFailed, the same handler a failed parse uses.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class SetDeviceHeadErrorListener extends ErrorLogListener {

	final SetDeviceHeadActivity activity;

	SetDeviceHeadErrorListener(final SetDeviceHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.onIconSaveFailed();
	}

}
