package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of saving the remark of a followed device. Only a true parse result returns the remark.
 */
class EditAttentionMarkResponseListener implements Response.Listener {

	final EditAttentionMarkActivity activity;

	EditAttentionMarkResponseListener(final EditAttentionMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!this.activity.dataRepository.ParseEditAttentionMarkResp(response, activity.resultInfo)) {
			activity.onSaveFailure();
		} else {
			activity.onSaveSuccess();
		}
	}

}
