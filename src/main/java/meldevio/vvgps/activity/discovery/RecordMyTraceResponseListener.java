package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

/**
 * Reply of the trace upload, a plain string; the parser stores the new trace id in traceStore.
 */
class RecordMyTraceResponseListener implements Response.Listener {
	final RecordMyTraceActivity activity;

	RecordMyTraceResponseListener(final RecordMyTraceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

	public void handleResponse(String response) {
		if (activity.dataRepository.ParseUploadTrackResp(response, activity.resultInfo,
				activity.traceStore)) {
			activity.onUploadSuccess();
		} else {
			activity.onUploadFailure();
		}
	}
}
