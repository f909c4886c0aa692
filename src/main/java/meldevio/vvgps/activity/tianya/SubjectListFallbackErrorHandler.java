package meldevio.vvgps.activity.tianya;

import meldevio.vvgps.net.ErrorLogListener;

class SubjectListFallbackErrorHandler extends ErrorLogListener
{
	final TianYaSubjectListActivity activity;

	SubjectListFallbackErrorHandler(TianYaSubjectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.w error) {
		// Inherited handling runs first. Code 30001 is set before onLikeFailure, so that callback
		// can read it.
		super.onErrorResponse(error);
		activity.resultInfo.code = 30001;
		activity.onLikeFailure();
	}
}
