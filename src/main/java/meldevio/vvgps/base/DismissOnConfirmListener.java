/*
 * Default positive-button handler for showDialogWithOptions when only button text is given;
 * clicking calls the activity's dismissDialog.
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;

class DismissOnConfirmListener implements DialogInterface.OnClickListener {
	final VVBaseActivity activity;

	DismissOnConfirmListener(final VVBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.dismissDialog();
	}

}
