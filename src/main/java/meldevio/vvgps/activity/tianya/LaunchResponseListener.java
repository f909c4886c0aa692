/*
 * Volley success callback that calls onLocationSuccess() for any JSON response, without reading
 * the response content.
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.Response;

import org.json.JSONObject;

class LaunchResponseListener implements Response.Listener<JSONObject> {
	final TestLaunchThemeActivity activity;
	LaunchResponseListener(TestLaunchThemeActivity activity){
		this.activity=activity;
	}


	@Override
	public void onResponse(JSONObject arg0) {
		activity.onLocationSuccess();
	}
}
