package meldevio.vvgps.activity.tianya;

import org.json.JSONObject;

class HomePageLoadMoreResponse implements com.android.volley.Response.Listener<JSONObject>
{
	final TianyaHomePageActivity activity;

	HomePageLoadMoreResponse(TianyaHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleLoadMoreResponse(response);
	}

	public void handleLoadMoreResponse(JSONObject object) {

		// posts is not cleared here, unlike in HomePageResponse, so existing entries are kept when
		// ParseMySubjectHomePageResp runs.
		if (!activity.dataRepository.ParseMySubjectHomePageResp(object.toString(), activity.resultInfo, activity.posts, activity.pageState))
			activity.onLoadMoreFailed();
		else
			activity.onLoadMoreSuccess();
	}
}
