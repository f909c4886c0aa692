package meldevio.vvgps.activity.tianya;

import org.json.JSONObject;

class SubjectListZanResponse implements com.android.volley.Response.Listener<JSONObject>
{
	final TianYaSubjectListActivity activity;

	SubjectListZanResponse(TianYaSubjectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleZanResponse(response);
	}

	/**
	 * ParseErrorMessageResp fills activity.resultInfo. A false return calls onZanFailure and a true return
	 * calls onZanSuccess.
	 */
	public void handleZanResponse(JSONObject object) {
		if (!activity.dataRepository.ParseErrorMessageResp(object.toString(), activity.resultInfo))
			activity.onZanFailure();
		else
			activity.onZanSuccess();
	}
}
