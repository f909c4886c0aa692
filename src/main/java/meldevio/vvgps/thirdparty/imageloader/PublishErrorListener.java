/*
 * On a failed Volley request, logs through the base listener, sets the activity's resultInfo error
 * code to 30001 and calls onPublishFailure, so the failure path can read that code.
 */
package meldevio.vvgps.thirdparty.imageloader;

import meldevio.vvgps.activity.tianya.TianYaThemePublishNewActivity;
import meldevio.vvgps.net.ErrorLogListener;

class PublishErrorListener extends ErrorLogListener
{
	final TianYaThemePublishNewActivity activity;
	
	PublishErrorListener(TianYaThemePublishNewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error)
	{
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.onPublishFailure();
	}
}
