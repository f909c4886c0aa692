/*
 * Handles a full reload of the trace list: the reply text, resultInfo, traceList and pageState go
 * to ParseMyTraceListResp, whose result chooses onRefreshDone or onRefreshFail.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class TraceListLoadListener implements Response.Listener
{
	TraceListLoadListener(MyTraceListActivity activity)
	{
		this.activity = activity;
	}

	final MyTraceListActivity activity;

	@Override
	public void onResponse(Object response)
	{
		parseTraceListResponse((JSONObject) response);
	}

	public void parseTraceListResponse(JSONObject response)
	{
		// Cleared before parsing and whatever the outcome, so old traces never survive this
		// reload, even when parsing fails.
		activity.traceList.clear();

		if (!activity.dataRepository.ParseMyTraceListResp(response.toString(), activity.resultInfo, activity.traceList,
				activity.pageState))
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
