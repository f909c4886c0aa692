/*
 * Button of the empty-remark tip dialog; it only closes the activity's tipDialog, leaving the
 * remark dialog and remarkName as they are.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class RemarkEmptyDismissListener implements android.content.DialogInterface.OnClickListener {
	final FriendRemarkConfirmListener owner;

	RemarkEmptyDismissListener(final FriendRemarkConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.tipDialog.dismiss();
	}
}
