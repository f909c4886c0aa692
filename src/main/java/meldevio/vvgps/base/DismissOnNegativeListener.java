/*
 * Default negative-button handler for showDialogWithOptions when only button text is given;
 * clicking calls the activity's dismissDialog.
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;

class DismissOnNegativeListener implements DialogInterface.OnClickListener {
	final VVBaseActivity activity;

	DismissOnNegativeListener(final VVBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		activity.dismissDialog();
	}

}
