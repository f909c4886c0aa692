/*
 * Routes the register reply to the activity's register success or failure callback according to
 * the parse result.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Handles the register reply; resultInfo goes to ParseErrorMessageResp before either register callback runs.
 */
class RegisterCheckListener implements Response.Listener
{
	RegisterCheckListener(RegisterWithCodeActivity activity)
	{
		this.activity = activity;
	}

	final RegisterWithCodeActivity activity;

	@Override
	public void onResponse(Object response)
	{
		// A reply of any type other than JSONObject makes this cast throw ClassCastException.
		parseRegisterCheckResponse((JSONObject) response);
	}

	public void parseRegisterCheckResponse(JSONObject response)
	{
		if (!activity.dataRepository.ParseErrorMessageResp(response.toString(), activity.resultInfo))
		{
			activity.onRegisterFailed();
		}
		else
		{
			activity.onRegisterSuccess();
		}
	}
}
