/*
 * Confirm button of the remark dialog on the friend detail screen. It stores the typed text as
 * remarkName; an empty text opens a tip dialog whose button only closes it, and anything else
 * calls saveRemark.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;
import android.widget.EditText;

import meldevio.vvgps.widget.CustomDialog;

class FriendRemarkConfirmListener implements android.content.DialogInterface.OnClickListener {
	final VVFriendDetailActivity activity;
	private final EditText input;

	FriendRemarkConfirmListener(final VVFriendDetailActivity activity,
			final EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.remarkName = this.input.getText().toString();
		// Only length zero is rejected; a text of spaces passes on to saveRemark.
		if (activity.remarkName.length() == 0) {
			activity.tipDialogBuilder = new CustomDialog.DialogBuilder(activity);
			activity.tipDialogBuilder.setMessage("好友备注不能为空");
			activity.tipDialogBuilder
					.setPositiveButton("确定", new RemarkEmptyDismissListener(this));
			activity.tipDialog = activity.tipDialogBuilder.create();
			activity.tipDialog.show();
		} else {
			activity.saveRemark();
		}
	}
}
