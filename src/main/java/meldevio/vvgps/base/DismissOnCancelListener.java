/*
 * Default cancel handler for showDialogWithOptions; cancelling the dialog calls dismissDialog, so
 * the activity's dialog slot is cleared.
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final VVBaseActivity activity;

	DismissOnCancelListener(final VVBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		activity.dismissDialog();
	}

}
