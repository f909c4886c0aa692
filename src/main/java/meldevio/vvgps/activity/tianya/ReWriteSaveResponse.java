package meldevio.vvgps.activity.tianya;

import org.json.JSONObject;

class ReWriteSaveResponse implements com.android.volley.Response.Listener<JSONObject>
{
	final TianYaThemeReWriteActivity activity;

	ReWriteSaveResponse(TianYaThemeReWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleSaveResponse(response);
	}

	public void handleSaveResponse(JSONObject object) {
		if (!activity.dataRepository.ParseCityAndDistrictInfo(object.toString(), activity.resultInfo, activity.draft))
			activity.onLocationFailed();
		else
			// Shown only after a successful parse, never a half-filled draft.
			activity.showPosition();
	}
}
