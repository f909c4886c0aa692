/*
 * Sends a failed Volley request for a subject's detail to onSubjectLoaded, after the inherited
 * handling runs.
 */
package meldevio.vvgps.activity.tianya;

import meldevio.vvgps.net.ErrorLogListener;

class SubjectDetailErrorHandler extends ErrorLogListener
{
	final TianyaSubjectDetailActivity activity;

	SubjectDetailErrorHandler(TianyaSubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		super.onErrorResponse(error);
		// Code 30001 is set first, so onSubjectLoaded can read it.
		activity.resultInfo.errorCode = 30001;
		activity.onSubjectLoaded();
	}
}
