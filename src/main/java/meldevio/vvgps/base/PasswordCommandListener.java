/*
 * Dialog button handler that refuses empty input with a toast. Otherwise it closes the dialog,
 * shows loading and calls sendCommand with the command, the typed text and the password given at
 * construction.
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;
import android.widget.EditText;

class PasswordCommandListener implements DialogInterface.OnClickListener {
	private final EditText editText;
	private final String password;
	private final String command;
	final VVCmdBaseActivity activity;

	PasswordCommandListener(VVCmdBaseActivity activity, EditText editText,
			String command, String password) {
		this.activity = activity;
		this.editText = editText;
		this.command = command;
		this.password = password;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String enteredText = editText.getText().toString();
		if (enteredText == null || enteredText.length() == 0) {
			activity.showToast("请填写密码!");
			return;
		}

		// On the empty path nothing is sent and loading is never shown.
		activity.dismissDialog();
		activity.showLoading("正在发送指令");
		activity.sendCommand(command, enteredText, password);
	}
}
