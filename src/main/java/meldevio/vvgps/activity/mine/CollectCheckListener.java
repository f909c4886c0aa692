/*
 * Handles the un-collect reply by passing its JSON text, with resultInfo, to
 * ParseErrorMessageResp; a true result calls onUnCollectSuccess and false calls onUnCollectFail.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class CollectCheckListener implements Response.Listener
{
	CollectCheckListener(MyCollectListActivity activity)
	{
		this.activity = activity;
	}

	final MyCollectListActivity activity;

	@Override
	public void onResponse(Object response)
	{
		// A reply that is not a JSONObject makes this cast throw ClassCastException before any
		// parsing.
		parseCollectCheckResponse((JSONObject) response);
	}

	public void parseCollectCheckResponse(JSONObject response)
	{
		if (!activity.dataRepository.ParseErrorMessageResp(response.toString(), activity.resultInfo))
		{
			// 删除失败
			activity.onUnCollectFail();
		}
		else
		{
			// 删除成功
			activity.onUnCollectSuccess();
		}
	}
}
