/*
 * Parses a subject detail reply into subjectData. It calls refreshSubject on success and
 * onSubjectLoaded on failure, the same callback the network error path uses.
 */
package meldevio.vvgps.activity.tianya;

import org.json.JSONObject;

class SubjectDetailResponse implements com.android.volley.Response.Listener<JSONObject>
{
	final TianyaSubjectDetailActivity activity;

	SubjectDetailResponse(TianyaSubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleDetailResponse(response);
	}

	public void handleDetailResponse(JSONObject object) {
		// Reset first, so a failed parse leaves no data from an earlier subject.
		activity.subjectData.reset();
			
		if (!activity.dataRepository.ParseTianYaSubjectDetailResp(object.toString(), activity.resultInfo, activity.subjectData))
			activity.onSubjectLoaded();
		else
			activity.refreshSubject();
	}
}
