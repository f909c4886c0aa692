/*
 * Dialog button handler that closes the activity's current dialog by calling dismissDialog, with
 * no check on which button fired.
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final VVCmdBaseActivity activity;

	DismissDialogListener(VVCmdBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
