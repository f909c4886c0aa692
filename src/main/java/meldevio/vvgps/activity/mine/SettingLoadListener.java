/*
 * Handles the upload reply as a plain String, not a JSONObject; ParseUploadHeadResp receives it
 * with settingsModel and userModel, and its result picks onUploadSuccess or onUploadFailed.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

class SettingLoadListener implements Response.Listener
{
	SettingLoadListener(SettingMainActivity activity)
	{
		this.activity = activity;
	}

	final SettingMainActivity activity;

	@Override
	public void onResponse(Object response)
	{
		parseSettingResponse((String) response);
	}

	public void parseSettingResponse(String response)
	{
		if (!activity.dataHelper.ParseUploadHeadResp(response, activity.settingsModel, activity.userModel))
		{
			activity.onUploadFailed();
		}
		else
		{
			activity.onUploadSuccess();
		}
	}
}
