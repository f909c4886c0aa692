/*
 * Parses the server's reply to an issued command into the activity's shared commandInfo and
 * resultInfo through dataRepository. A parse failure goes to dispatchCommandFailed, and a
 * successful parse goes to dispatchPollResult.
 */
package meldevio.vvgps.base;

import org.json.JSONObject;

import com.android.volley.Response;

class CmdResponseListener implements Response.Listener<JSONObject> {
	final VVCmdBaseActivity activity;

	CmdResponseListener(VVCmdBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		boolean parsed = activity.dataRepository.ParseIssuedCmdResp(response.toString(),
				activity.commandInfo, activity.resultInfo);
		if (!parsed) {
			// result takes the parsed message on both paths before the static helper runs.
			activity.commandInfo.result = activity.resultInfo.errorMessage;
			VVCmdBaseActivity.dispatchCommandFailed(activity);
			return;
		}

		activity.commandInfo.result = activity.resultInfo.errorMessage;
		// The id passed on is the one the parser just wrote into commandInfo, so parsing must run
		// first.
		VVCmdBaseActivity.dispatchPollResult(activity,
				activity.commandInfo.id);
	}
}
