package meldevio.vvgps.activity.tianya;

import meldevio.vvgps.net.ErrorLogListener;

class ReWriteFallbackErrorHandler extends ErrorLogListener
{
	final TianYaThemeReWriteActivity activity;

	ReWriteFallbackErrorHandler(TianYaThemeReWriteActivity activity) {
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
