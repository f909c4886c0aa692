package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * Network failure of the remark request.
 */
class EditAttentionMarkErrorListener extends ErrorLogListener {

	final EditAttentionMarkActivity activity;

	EditAttentionMarkErrorListener(final EditAttentionMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Set before onSaveFailure, so resultInfo holds 30001 when the failure is handled.
		activity.resultInfo.errorCode = 30001;
		activity.onSaveFailure();
	}

}
