package meldevio.vvgps.activity.tianya;

import meldevio.vvgps.net.ErrorLogListener;

class ReWriteLocationErrorHandler extends ErrorLogListener
{
	final TianYaThemeReWriteActivity activity;

	ReWriteLocationErrorHandler(TianYaThemeReWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		super.onErrorResponse(error);
		// Code 30001 is stored before onLocationFailed; as on a failed parse, showPosition is not
		// called.
		activity.resultInfo.errorCode = 30001;
		activity.onLocationFailed();
	}
}
