package meldevio.vvgps.activity.tianya;

import org.json.JSONObject;

class ThemePublishSaveResponse implements com.android.volley.Response.Listener<JSONObject>
{
	final TianYaThemePublishNewActivity activity;

	ThemePublishSaveResponse(TianYaThemePublishNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleSaveResponse(response);
	}

	public void handleSaveResponse(JSONObject object) {
		if (!activity.dataRepository.parseDraft(object.toString(), activity.resultInfo, activity.draft))
			activity.onLocationFailed();

		// showPosition runs whether or not parseDraft succeeded. On failure, onLocationFailed is
		// called first.
		activity.showPosition();
	}
}
