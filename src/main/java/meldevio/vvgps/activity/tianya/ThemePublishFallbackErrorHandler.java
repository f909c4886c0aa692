package meldevio.vvgps.activity.tianya;

import meldevio.vvgps.net.ErrorLogListener;

class ThemePublishFallbackErrorHandler extends ErrorLogListener
{
	final TianYaThemePublishNewActivity activity;

	ThemePublishFallbackErrorHandler(TianYaThemePublishNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.w error) {
		super.onErrorResponse(error);
		// Code 30001 is stored before onLocationFailed. Unlike the response path, showPosition is
		// not called here.
		activity.resultInfo.code = 30001;
		activity.onLocationFailed();
	}
}
