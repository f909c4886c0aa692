/*
 * Handles a collect-list reply without clearing collectList first, so the parser receives the
 * current entries together with resultInfo and pageState; success calls onLoadDone, failure
 * onLoadFail.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class CollectRefreshListener implements Response.Listener
{
	CollectRefreshListener(MyCollectListActivity activity)
	{
		this.activity = activity;
	}

	final MyCollectListActivity activity;

	@Override
	public void onResponse(Object response)
	{
		parseCollectRefreshResponse((JSONObject) response);
	}

	public void parseCollectRefreshResponse(JSONObject response)
	{
		if (!activity.dataRepository.ParseMyCollectListResp(response.toString(), activity.resultInfo,
				activity.collectList, activity.pageState))
		{
			// 加载失败
			activity.onLoadFail();
		}
		else
		{
			// 加载成功
			activity.onLoadDone();
		}
	}
}
