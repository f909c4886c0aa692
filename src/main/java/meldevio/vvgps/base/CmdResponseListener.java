package meldevio.vvgps.base;

import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Handles the reply to a send. A parse failure ends with an error, and a success goes on to show
 * the command result.
 */
class CmdResponseListener implements Response.Listener<JSONObject> {
	final VVCmdBaseActivity activity;

	CmdResponseListener(VVCmdBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		boolean parsed = activity.dataRepository.parseSendResponse(response.toString(),
				activity.commandInfo, activity.resultInfo);
		if (!parsed) {
			// resultText takes the parsed message on both paths before the static helper runs.
			activity.commandInfo.resultText = activity.resultInfo.message;
			VVCmdBaseActivity.finishWithError(activity);
			return;
		}

		activity.commandInfo.resultText = activity.resultInfo.message;
		VVCmdBaseActivity.showCommandResult(activity,
				activity.commandInfo.commandId);
	}
}
