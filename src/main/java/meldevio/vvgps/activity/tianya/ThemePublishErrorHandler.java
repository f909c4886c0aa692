/*
 * Routes a failed Volley request from the publish screen into the activity's publish-failure
 * callback.
 */
package meldevio.vvgps.activity.tianya;

import meldevio.vvgps.net.ErrorLogListener;

class ThemePublishErrorHandler extends ErrorLogListener
{
	final TianYaThemePublishNewActivity activity;

	ThemePublishErrorHandler(TianYaThemePublishNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		super.onErrorResponse(error);
		// Code 30001 is set first, so onPublishFailure can read it.
		activity.resultInfo.errorCode = 30001;
		activity.onPublishFailure();
	}
}
