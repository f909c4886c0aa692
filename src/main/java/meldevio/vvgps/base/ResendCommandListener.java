/*
 * Confirm-button handler created by sendCommandWithConfirm; it keeps the command and parameter
 * and, on click, sends them with a loading indicator.
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;

/**
 * 发送指令监听器
 *
 */
class ResendCommandListener implements DialogInterface.OnClickListener {
	final VVCmdBaseActivity activity;
	private final String	command;
	private final String	param;

	ResendCommandListener(final VVCmdBaseActivity activity, final String command, final String param) {
		this.activity = activity;
		this.command = command;
		this.param = param;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		// Closing the dialog first frees the slot before the loading dialog appears.
		activity.dismissDialog();
		activity.sendCommandWithLoading(command, param);
	}
}
