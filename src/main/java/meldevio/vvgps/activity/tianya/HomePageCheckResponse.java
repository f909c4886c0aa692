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
		// ParseErrorMessageResp fills resultInfo. A false return calls onCollectFailed and a true return
		// calls onCollectSuccess.
		if (!activity.dataRepository.ParseErrorMessageResp(object.toString(), activity.resultInfo))
			activity.onCollectFailed();
		else
			activity.onCollectSuccess();
	}
}
