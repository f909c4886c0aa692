/*
 * Routes a failed Volley request from the subject list into the activity's delete-failure
 * callback.
 */
package meldevio.vvgps.activity.tianya;

import meldevio.vvgps.net.ErrorLogListener;

class SubjectListErrorHandler extends ErrorLogListener
{
	final TianYaSubjectListActivity activity;

	SubjectListErrorHandler(TianYaSubjectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		super.onErrorResponse(error);
		// Code 30001 is set first, so onDeleteFailure can read it.
		activity.resultInfo.errorCode = 30001;
		activity.onDeleteFailure();
	}
}
