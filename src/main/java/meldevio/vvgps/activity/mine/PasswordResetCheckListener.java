/*
 * Handles the reset-password reply: its JSON text goes to ParseUseVerifyResp, and the boolean
 * result alone picks onResetSuccess or onResetFailed.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class PasswordResetCheckListener implements Response.Listener
{
	PasswordResetCheckListener(SetPasswdByMessageActivity activity)
	{
		this.activity = activity;
	}

	final SetPasswdByMessageActivity activity;

	@Override
	public void onResponse(Object response)
	{
		// Any reply that is not a JSONObject makes this cast throw ClassCastException before
		// parsing.
		parsePasswordResetResponse((JSONObject) response);
	}

	public void parsePasswordResetResponse(JSONObject response)
	{
		// Uses ParseUseVerifyResp rather than ParseErrorMessageResp; resultInfo is passed in before either
		// callback runs.
		if (!activity.dataRepository.ParseUseVerifyResp(response.toString(), activity.resultInfo))
		{
			activity.onResetFailed();
		}
		else
		{
			activity.onResetSuccess();
		}
	}
}
