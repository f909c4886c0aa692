/*
 * Passes the reply's JSON text and resultInfo to ParseErrorMessageResp; a true result calls
 * onRenameSuccess and false calls onRenameFail.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class TraceDeleteListener implements Response.Listener
{
	TraceDeleteListener(MyTraceListActivity activity)
	{
		this.activity = activity;
	}

	final MyTraceListActivity activity;

	@Override
	public void onResponse(Object response)
	{
		// A reply that is not a JSONObject makes this cast throw ClassCastException.
		parseTraceDeleteResponse((JSONObject) response);
	}

	public void parseTraceDeleteResponse(JSONObject response)
	{
		if (!activity.dataRepository.ParseErrorMessageResp(response.toString(), activity.resultInfo))
		{
			// 重命名失败
			activity.onRenameFail();
		}
		else
		{
			// 重命名成功
			activity.onRenameSuccess();
		}
	}
}
