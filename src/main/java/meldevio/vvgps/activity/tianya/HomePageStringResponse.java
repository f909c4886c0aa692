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
		// parseUpload takes the raw string body along with imageData. Its boolean picks
		// onUploadSuccess or onUploadFailed.
		if (!activity.dataRepository.parseUpload(response, activity.resultInfo, activity.imageData))
			activity.onUploadFailed();
		else
			activity.onUploadSuccess();
	}
}
