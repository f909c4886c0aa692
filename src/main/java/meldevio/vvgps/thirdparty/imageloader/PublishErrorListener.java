package meldevio.vvgps.thirdparty.imageloader;

import meldevio.vvgps.net.ErrorLogListener;

class PublishErrorListener extends ErrorLogListener
{
	final IL_PublishThemeActivity activity;
	
	PublishErrorListener(IL_PublishThemeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error)
	{
		// The base class logs first, then the result gets code 30001 and failure is reported.
		super.onErrorResponse(error);
		activity.publishResult.errorCode = 30001;
		activity.onPublishFailure();
	}
}
