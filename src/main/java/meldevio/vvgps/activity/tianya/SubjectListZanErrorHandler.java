package meldevio.vvgps.activity.tianya;

import meldevio.vvgps.net.ErrorLogListener;

class SubjectListZanErrorHandler extends ErrorLogListener
{
	final TianYaSubjectListActivity activity;

	SubjectListZanErrorHandler(TianYaSubjectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		// Inherited handling runs first. Code 30001 is set before onZanFailure, so that callback
		// can read it.
		super.onErrorResponse(error);
		activity.resultInfo.errorCode = 30001;
		activity.onZanFailure();
	}
}
