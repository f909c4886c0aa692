/*
 * Treats a Volley response as a string and has the activity's dataRepository parse it into
 * resultInfo. A false result calls onPublishFailure; a true result calls onPublishSuccess.
 */
package meldevio.vvgps.thirdparty.imageloader;

import meldevio.vvgps.activity.tianya.TianYaThemePublishNewActivity;

class VolleyResponseListener implements com.android.volley.Response.Listener
{
	final TianYaThemePublishNewActivity activity;
	
	VolleyResponseListener(TianYaThemePublishNewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response)
	{
		handleResponse((String) response);
		
	}
	
	public void handleResponse(String response)
	{
		if (!activity.dataRepository.ParseErrorMessageResp(response, activity.resultInfo))
		{
			// 上传主题信息失败
			activity.onPublishFailure();
		}
		else
		{
			// 上传主题信息成功
			activity.onPublishSuccess();
		}
	}
}
