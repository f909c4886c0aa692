/*
 * Handles a full reload of the collect list: the reply text, resultInfo, collectList and pageState
 * go to ParseMyCollectListResp, whose result chooses onRefreshDone or onRefreshFail.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class CollectListLoadListener implements Response.Listener
{
	CollectListLoadListener(MyCollectListActivity activity)
	{
		this.activity = activity;
	}

	final MyCollectListActivity activity;

	@Override
	public void onResponse(Object response)
	{
		parseCollectListResponse((JSONObject) response);
	}

	public void parseCollectListResponse(JSONObject response)
	{
		// Cleared before parsing and whatever the outcome, so old entries never survive this
		// reload, even when parsing fails.
		activity.collectList.clear();

		if (!activity.dataRepository.ParseMyCollectListResp(response.toString(), activity.resultInfo, activity.collectList, activity.pageState))
		{
			// 加载失败
			activity.onRefreshFail();
		}
		else
		{
			// 加载成功
			activity.onRefreshDone();
		}
	}
}
