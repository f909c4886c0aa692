package meldevio.vvgps.activity.tianya;

import org.json.JSONObject;

class HomePageResponse implements com.android.volley.Response.Listener<JSONObject>
{
	final TianyaHomePageActivity activity;

	HomePageResponse(TianyaHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleHomePageResponse(response);
	}

	public void handleHomePageResponse(JSONObject object) {
		// posts is cleared before parsing. HomePageLoadMoreResponse skips this step, so only this
		// path starts the list over.
		activity.posts.clear();

		if (!activity.dataRepository.ParseMySubjectHomePageResp(object.toString(), activity.resultInfo, activity.posts, activity.pageState))
			activity.onLoadPostsFailed();
		else
			activity.onLoadPostsSuccess();
	}
}
