/*
 * Dialog button handler that accepts the typed text only if PhoneValidator.isMobileNumber passes.
 * It then sends commandPrefix, a comma, the number and "#" as one command, with null second and
 * third arguments.
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;
import android.widget.EditText;

import meldevio.vvgps.util.PhoneValidator;

class PhoneCommandListener implements DialogInterface.OnClickListener {
	private final EditText editText;
	private final String commandPrefix;
	final VVCmdBaseActivity activity;

	PhoneCommandListener(VVCmdBaseActivity activity, EditText editText,
			String commandPrefix) {
		this.activity = activity;
		this.editText = editText;
		this.commandPrefix = commandPrefix;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String strPhone = editText.getText().toString();
		if (!PhoneValidator.isMobileNumber(strPhone)) {
			activity.showToast("请输入正确的手机号码");
			return;
		}

		String command = commandPrefix + "," + strPhone + "#";

		// Dismiss, loading and send run in this order only after validation; a rejected number
		// only shows a toast.
		activity.dismissDialog();
		activity.showLoading("正在发送指令");
		activity.sendCommand(command, null, null);
	}
}
