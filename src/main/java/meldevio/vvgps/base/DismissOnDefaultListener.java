/*
 * Default positive-button handler for showCustomDialog when no listener is passed; clicking calls
 * dismissDialog, freeing the dialog slot.
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;

class DismissOnDefaultListener implements DialogInterface.OnClickListener { 
	final VVBaseActivity activity;

	DismissOnDefaultListener(final VVBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		activity.dismissDialog();

	}

}
