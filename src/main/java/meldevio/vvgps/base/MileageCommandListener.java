/*
 * Dialog button handler that accepts the typed text only as a whole number of at least 30, then
 * sends command, a comma, that text and "#".
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;
import android.widget.EditText;

class MileageCommandListener implements DialogInterface.OnClickListener {
	private final EditText editText;
	private final String command;
	final VVCmdBaseActivity activity;

	MileageCommandListener(VVCmdBaseActivity activity, EditText editText,
			String command) {
		this.activity = activity;
		this.editText = editText;
		this.command = command;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = editText.getText().toString();
		int minutes;
		try {
			minutes = Integer.valueOf(text);
		} catch (NumberFormatException e) {
			// Non-numeric or empty text becomes 0 and so fails the check below.
			minutes = 0;
		}
		if (minutes < 30) {
			activity.showToast("追车时长必须大于30分钟");
			return;
		}

		// The raw text is sent, not the parsed number: "045" passes as 45 but goes out as ",045#".
		text = command + "," + text + "#";

		activity.dismissDialog();
		activity.showLoading("正在发送指令");
		activity.sendCommand(text, null, null);
	}
}
