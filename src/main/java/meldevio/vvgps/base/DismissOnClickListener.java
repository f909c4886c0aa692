/*
 * Positive-button handler for showConfirmDialog; it ignores which button was pressed and calls
 * dismissDialog, clearing the activity's dialog slot.
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener { 
	final VVBaseActivity activity;

	DismissOnClickListener(final VVBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		activity.dismissDialog();
	}

}
