/*
 * Sends a failed Volley request from the subject detail check to onCommentPosted, after the
 * inherited handling runs.
 */
package meldevio.vvgps.activity.tianya;

import meldevio.vvgps.net.ErrorLogListener;

class SubjectDetailCheckErrorHandler extends ErrorLogListener
{
	final TianyaSubjectDetailActivity activity;

	SubjectDetailCheckErrorHandler(TianyaSubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		super.onErrorResponse(error);
		// Code 30001 is set first, so onCommentPosted can read it.
		activity.resultInfo.errorCode = 30001;
		activity.onCommentPosted();
	}
}
