package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;
import android.widget.EditText;

import meldevio.vvgps.util.PhoneValidator;

/**
 * Confirm button of the SOS number edit dialog. An empty number clears the slot; a bad one shows
 * a toast and leaves the dialog open.
 */
class WatchSOSNumberEditConfirmListener implements DialogInterface.OnClickListener {

	final WatchSOSNumberListEditActivity activity;
	private final int position;
	private final EditText phoneEdit;

	WatchSOSNumberEditConfirmListener(WatchSOSNumberListEditActivity activity, int position, EditText phoneEdit) {
		this.activity = activity;
		this.position = position;
		this.phoneEdit = phoneEdit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String phone = phoneEdit.getText().toString();
		if (!phone.equals("") && !PhoneValidator.isMobileNumber(phone)) {
			activity.showToast("请输入正确的手机号码");
			return;
		}

		activity.dismissDialog();
		activity.updateNumber(position, phone);
	}
}
