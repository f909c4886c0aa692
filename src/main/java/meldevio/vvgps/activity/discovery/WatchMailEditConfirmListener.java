package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;
import android.widget.EditText;

import meldevio.vvgps.util.PhoneValidator;

/**
 * Confirm button of the contact edit dialog. A bad entry shows a toast and leaves the dialog open.
 */
class WatchMailEditConfirmListener implements DialogInterface.OnClickListener {

	final WatchMailListEditActivity activity;
	private final int position;
	private final EditText nameEdit;
	private final EditText phoneEdit;

	WatchMailEditConfirmListener(WatchMailListEditActivity activity, int position,
			EditText nameEdit, EditText phoneEdit) {
		this.activity = activity;
		this.position = position;
		this.nameEdit = nameEdit;
		this.phoneEdit = phoneEdit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = nameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		if (name.equals("")) {
			activity.showToast("请填写联系人名称");
			return;
		}
		if (!PhoneValidator.isMobileNumber(phone)) {
			activity.showToast("请输入正确的手机号码");
			return;
		}

		activity.dismissDialog();
		activity.updateContact(position, name, phone);
	}
}
