package meldevio.vvgps.activity.tianya;

import org.json.JSONObject;

class SubjectDetailCheckResponse implements com.android.volley.Response.Listener<JSONObject>
{
	final TianyaSubjectDetailActivity activity;

	SubjectDetailCheckResponse(TianyaSubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleCheckResponse(response);
	}

	public void handleCheckResponse(JSONObject object)
	{
		// A false ParseErrorMessageResp calls onCommentPosted, as the network error path does. A true return
		// calls refreshSubjectDetail.
		if (!activity.dataRepository.ParseErrorMessageResp(object.toString(), activity.resultInfo))
			activity.onCommentPosted();
		else
			activity.refreshSubjectDetail();
	}
}
