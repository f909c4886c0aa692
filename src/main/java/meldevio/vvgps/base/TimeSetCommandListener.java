/*
 * Dialog button handler that clears the result text, shows loading, strips the colon from the
 * picker's time and sends command, comma, digits, "#".
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;

import meldevio.vvgps.thirdparty.timesetwidget.TimePicker;

class TimeSetCommandListener implements DialogInterface.OnClickListener {
	private final TimePicker timeSetWidget;
	private final String command;
	final VVCmdBaseActivity activity;

	TimeSetCommandListener(VVCmdBaseActivity activity, TimePicker timeSetWidget,
			String command) {
		this.activity = activity;
		this.timeSetWidget = timeSetWidget;
		this.command = command;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
		activity.showResultText("");
		activity.showLoading("正在发送指令");

		// "HH:mm" becomes "HHmm"
		String text = timeSetWidget.getTime();
		// Example: "07:45" splits into "07" and "45", giving command + ",0745#"; text without a
		// colon makes parts[1] throw ArrayIndexOutOfBoundsException.
		String[] parts = text.split(":");
		String hours = parts[0];
		String minutes = parts[1];
		text = hours + minutes;
		text = command + "," + text + "#";

		activity.sendCommand(text, null, null);
	}
}
