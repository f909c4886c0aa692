package meldevio.vvgps.activity.tianya;

import org.json.JSONObject;

class HomePageRefreshResponse implements com.android.volley.Response.Listener<JSONObject>
{
	final TianyaHomePageActivity activity;

	HomePageRefreshResponse(TianyaHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleRefreshResponse(response);
	}

	public void handleRefreshResponse(JSONObject object) {

		// posts is not cleared here, unlike in HomePageResponse, so existing entries are kept when
		// ParseMySubjectHomePageResp runs.
		if (!activity.dataRepository.ParseMySubjectHomePageResp(object.toString(), activity.resultInfo, activity.posts, activity.pageState))
			activity.onLoadMoreFailed();
		else
			activity.onLoadMoreSuccess();
	}
}
