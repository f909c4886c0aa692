/*
 * Handles a trace-list reply without clearing traceList first, so the parser receives the current
 * entries along with resultInfo and pageState; success calls onLoadDone, failure onLoadFail.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class TraceRefreshListener implements Response.Listener
{
	TraceRefreshListener(MyTraceListActivity activity)
	{
		this.activity = activity;
	}

	final MyTraceListActivity activity;

	@Override
	public void onResponse(Object response)
	{
		parseTraceRefreshResponse((JSONObject) response);
	}

	public void parseTraceRefreshResponse(JSONObject response)
	{
		if (!activity.dataRepository.ParseMyTraceListResp(response.toString(), activity.resultInfo, activity.traceList,
				activity.pageState))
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
