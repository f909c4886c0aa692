/*
 * On a failed command-reply request, logs through ErrorLogListener, stores a fixed timeout message
 * in commandInfo.result and reports the command as failed.
 */
package meldevio.vvgps.base;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class CmdResponseTimeoutListener extends ErrorLogListener {
	final VVCmdBaseActivity activity;

	CmdResponseTimeoutListener(VVCmdBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);

		activity.commandInfo.result = "获取指令反馈超时！";

		VVCmdBaseActivity.dispatchCommandFailed(activity);
	}
}
