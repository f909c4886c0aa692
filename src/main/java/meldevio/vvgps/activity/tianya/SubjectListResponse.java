package meldevio.vvgps.activity.tianya;

import org.json.JSONObject;

class SubjectListResponse implements com.android.volley.Response.Listener<JSONObject>
{
	final TianYaSubjectListActivity activity;

	SubjectListResponse(TianYaSubjectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleSubjectResponse(response);
	}

	/**
	 * parseResult fills activity.resultInfo. A false return calls onLikeFailure and a true return
	 * calls onLikeToggled.
	 */
	public void handleSubjectResponse(JSONObject object) {
		if (!activity.dataRepository.parseResult(object.toString(), activity.resultInfo))
			activity.onLikeFailure();
		else
			activity.onLikeToggled();
	}
}
