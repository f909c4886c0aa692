/*
 * On a failed request, lets the ErrorLogListener base handle the error first. It then stores 30001
 * in the activity's resultInfo and shows the geo error.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class AlarmGeoErrorListener extends ErrorLogListener {

	final AlarmDetailActivity activity;

	AlarmGeoErrorListener(final AlarmDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.showGeoError();
	}

}
