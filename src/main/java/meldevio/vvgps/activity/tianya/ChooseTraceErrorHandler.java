/*
 * Routes a failed Volley request from the choose-trace screen into the activity's refresh-failure
 * callback.
 */
package meldevio.vvgps.activity.tianya;

import meldevio.vvgps.net.ErrorLogListener;

class ChooseTraceErrorHandler extends ErrorLogListener
{
	final ChooseTraceActivity activity;

	ChooseTraceErrorHandler(ChooseTraceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		super.onErrorResponse(error);
		// Code 30001 is set first, so onRefreshFailed can read it.
		activity.resultInfo.errorCode = 30001;
		activity.onRefreshFailed();
	}
}
