/*
 * Handles the delete-trace reply: its JSON text and resultInfo go to ParseErrorMessageResp, and
 * the boolean result picks onDeleteSuccess or onDeleteFail.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class TraceCheckListener implements Response.Listener
{
	TraceCheckListener(MyTraceListActivity activity)
	{
		this.activity = activity;
	}

	final MyTraceListActivity activity;

	@Override
	public void onResponse(Object response)
	{
		// A reply that is not a JSONObject makes this cast throw ClassCastException.
		parseTraceCheckResponse((JSONObject) response);
	}

	public void parseTraceCheckResponse(JSONObject response)
	{
		if (!activity.dataRepository.ParseErrorMessageResp(response.toString(), activity.resultInfo))
		{
			// 删除失败
			activity.onDeleteFail();
		}
		else
		{
			// 删除成功
			activity.onDeleteSuccess();
		}
	}
}
