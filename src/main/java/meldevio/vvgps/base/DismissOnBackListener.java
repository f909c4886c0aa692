/*
 * Default cancel handler for showCustomDialog; cancelling the dialog calls the activity's
 * dismissDialog, which dismisses it and clears the slot.
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;

class DismissOnBackListener implements DialogInterface.OnCancelListener { 
	final VVBaseActivity activity;

	DismissOnBackListener(final VVBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		activity.dismissDialog();
	}

}
