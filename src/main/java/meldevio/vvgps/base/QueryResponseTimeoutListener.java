/*
 * On a failed status poll, logs through ErrorLogListener and stores a fixed timeout message in
 * commandInfo.result. It then requests another poll with the original request time instead of
 * reporting failure.
 */
package meldevio.vvgps.base;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class QueryResponseTimeoutListener extends ErrorLogListener {
	final VVCmdBaseActivity activity;
	private final long requestTime;

	QueryResponseTimeoutListener(VVCmdBaseActivity activity, long requestTime) {
		this.activity = activity;
		this.requestTime = requestTime;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.commandInfo.result = "查询命令结果超时!";

		VVCmdBaseActivity.dispatchPollRetry(activity, this.requestTime);
	}
}
