package meldevio.vvgps.activity.tianya;

class HomePageStringResponse implements com.android.volley.Response.Listener<String>
{
	final TianyaHomePageActivity activity;

	HomePageStringResponse(TianyaHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		handleStringResponse(response);
	}

	public void handleStringResponse(String response)
	{
		// ParseUploadTianYaBackGroundResp takes the raw string body along with imageData. Its boolean picks
		// onUploadSuccess or onUploadFailed.
		if (!activity.dataRepository.ParseUploadTianYaBackGroundResp(response, activity.resultInfo, activity.imageData))
			activity.onUploadFailed();
		else
			activity.onUploadSuccess();
	}
}
