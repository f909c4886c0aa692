/*
 * Receives the verification-code reply and passes its JSON text, with resultInfo, to
 * ParseErrorMessageResp before the activity's get-code callbacks run.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class RegisterCodeListener implements Response.Listener
{
	RegisterCodeListener(RegisterWithCodeActivity activity)
	{
		this.activity = activity;
	}

	final RegisterWithCodeActivity activity;

	@Override
	public void onResponse(Object response)
	{
		// A reply that is not a JSONObject makes this cast throw ClassCastException before
		// parsing.
		parseRegisterCodeResponse((JSONObject) response);
	}

	public void parseRegisterCodeResponse(JSONObject response)
	{
		// ParseErrorMessageResp alone decides between the get-code failure and success callbacks.
		if (!activity.dataRepository.ParseErrorMessageResp(response.toString(), activity.resultInfo))
		{
			activity.onGetCodeFailed();
		}
		else
		{
			activity.onGetCodeSuccess();
		}
	}
}
