package meldevio.vvgps.activity.tianya;

class ReWriteResponse implements com.android.volley.Response.Listener<String>
{
	final TianYaThemeReWriteActivity activity;

	ReWriteResponse(TianYaThemeReWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		handleReWriteResponse(response);
	}

	/**
	 * ParseErrorMessageResp takes the raw string body and fills resultInfo. Its boolean picks
	 * onRewriteSuccess or onRewriteFailure.
	 */
	public void handleReWriteResponse(String response)
	{
		if (!activity.dataRepository.ParseErrorMessageResp(response, activity.resultInfo))
			activity.onRewriteFailure();
		else
			activity.onRewriteSuccess();
	}
}
