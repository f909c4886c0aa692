/*
 * Handles one status poll for an issued command: the repository parses the reply into the
 * activity's commandInfo and resultInfo. Status 5 copies the response into result and reports
 * success; any other status asks for another poll.
 */
package meldevio.vvgps.base;

import org.json.JSONObject;

import com.android.volley.Response;

class QueryResponseListener implements Response.Listener<JSONObject> {
	final VVCmdBaseActivity activity;
	private final long requestTime;

	QueryResponseListener(VVCmdBaseActivity activity, long requestTime) {
		this.activity = activity;
		this.requestTime = requestTime;
	}

	@Override
	public void onResponse(JSONObject response) {

		activity.dataRepository.ParseIssuedCmdStatusResp(response.toString(),
				activity.commandInfo, activity.resultInfo);
		// status 5: the terminal has responded
		if (activity.commandInfo.status == 5) {
			activity.commandInfo.result = activity.commandInfo.response;
			VVCmdBaseActivity.dispatchCommandSucceeded(activity);

		} else {
			// Passes the time this listener was built with, not the current time.
			VVCmdBaseActivity.dispatchPollRetry(activity, this.requestTime);
		}
	}
}
