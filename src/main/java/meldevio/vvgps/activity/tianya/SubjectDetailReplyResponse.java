package meldevio.vvgps.activity.tianya;

import org.json.JSONObject;

class SubjectDetailReplyResponse implements com.android.volley.Response.Listener<JSONObject>
{
	final TianyaSubjectDetailActivity activity;

	SubjectDetailReplyResponse(TianyaSubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleReplyResponse(response);
	}

	public void handleReplyResponse(JSONObject object)
	{
		// ParseErrorMessageResp fills resultInfo before either callback runs. A false return calls
		// onSubjectLoadFailed and a true return calls reloadSubject.
		if (!activity.dataRepository.ParseErrorMessageResp(object.toString(), activity.resultInfo))
			activity.onSubjectLoadFailed();
		else
			activity.reloadSubject();
	}
}
