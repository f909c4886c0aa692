package meldevio.vvgps.activity.tianya;

import org.json.JSONObject;

class HomePageCheckResponse implements com.android.volley.Response.Listener<JSONObject>
{
	final TianyaHomePageActivity activity;

	HomePageCheckResponse(TianyaHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleCheckResponse(response);
	}

	public void handleCheckResponse(JSONObject object)
	{
		// parseResult fills resultInfo. A false return calls onCollectFailed and a true return
		// calls onCollectSuccess.
		if (!activity.dataRepository.parseResult(object.toString(), activity.resultInfo))
			activity.onCollectFailed();
		else
			activity.onCollectSuccess();
	}
}
