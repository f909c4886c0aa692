/*
 * Default negative-button handler for showCustomDialog; clicking calls the activity's
 * dismissDialog, which also frees its dialog slot.
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;

class DismissOnCancelButtonListener implements DialogInterface.OnClickListener {

	final VVBaseActivity activity;

	DismissOnCancelButtonListener(final VVBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		activity.dismissDialog();
	}

}
