/*
 * Routes a failed Volley request from the rewrite screen into the activity's rewrite-failure
 * callback.
 */
package meldevio.vvgps.activity.tianya;

import meldevio.vvgps.net.ErrorLogListener;

class ReWriteErrorHandler extends ErrorLogListener
{
	final TianYaThemeReWriteActivity activity;

	ReWriteErrorHandler(TianYaThemeReWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		super.onErrorResponse(error);
		// Code 30001 is set first, so onRewriteFailure can read it.
		activity.resultInfo.errorCode = 30001;
		activity.onRewriteFailure();
	}
}
