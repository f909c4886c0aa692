/*
 * Parses the city and district reply for the publish screen into its draft. It shows the position
 * on success and reports failure otherwise.
 */
package meldevio.vvgps.activity.tianya;

import org.json.JSONObject;

class ThemePublishLocationResponse implements com.android.volley.Response.Listener<JSONObject>
{
	final TianYaThemePublishNewActivity activity;

	ThemePublishLocationResponse(TianYaThemePublishNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleLocationResponse(response);
	}

	public void handleLocationResponse(JSONObject object) {
		// The JSON is handed on as a string, and the parse fills both resultInfo and draft before
		// either callback runs.
		if (!activity.dataRepository.ParseCityAndDistrictInfo(object.toString(), activity.resultInfo, activity.draft))
			activity.onLocationFailed();
		else
			// Shown only after a successful parse, never a half-filled draft.
			activity.showPosition();
	}
}
