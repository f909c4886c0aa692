package meldevio.vvgps.activity.tianya;

class ThemePublishResponse implements com.android.volley.Response.Listener<String>
{
	final TianYaThemePublishNewActivity activity;

	ThemePublishResponse(TianYaThemePublishNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		handleThemeResponse(response);
	}

	/**
	 * ParseErrorMessageResp takes the raw string body and fills resultInfo. Its boolean picks
	 * onPublishSuccess or onPublishFailure.
	 */
	public void handleThemeResponse(String response)
	{
		if (!activity.dataRepository.ParseErrorMessageResp(response, activity.resultInfo))
			activity.onPublishFailure();
		else
			activity.onPublishSuccess();
	}
}
