/*
 * Dialog button handler that clears the result text and shows loading. It then sends the picker's
 * time text unchanged: command, comma, time, comma, extra, "#".
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;

import meldevio.vvgps.thirdparty.timesetwidget.TimePicker;

class TimeSetDurationListener implements DialogInterface.OnClickListener {
	private final TimePicker timeSetWidget;
	private final String command;
	private final String extra;
	final VVCmdBaseActivity activity;

	TimeSetDurationListener(VVCmdBaseActivity activity, TimePicker timeSetWidget,
			String command, String extra) {
		this.activity = activity;
		this.timeSetWidget = timeSetWidget;
		this.command = command;
		this.extra = extra;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
		activity.showResultText("");
		activity.showLoading("正在发送指令");

		// Example: time "07:45" and extra "E" give command + ",07:45,E#".
		String text = timeSetWidget.getTime();
		text = command + "," + text + "," + extra + "#";

		activity.sendCommand(text, null, null);
	}
}
