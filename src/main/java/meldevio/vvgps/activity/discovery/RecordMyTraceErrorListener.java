package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class RecordMyTraceErrorListener extends ErrorLogListener {
	final RecordMyTraceActivity activity;

	RecordMyTraceErrorListener(final RecordMyTraceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Set before onUploadFailure, which shows the text of this code.
		activity.resultInfo.errorCode = 30001;
		activity.onUploadFailure();
	}
}
