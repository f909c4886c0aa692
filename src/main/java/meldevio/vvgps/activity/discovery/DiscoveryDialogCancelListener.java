package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * Cancel button of the dialog about deleting the own device: it only dismisses the dialog.
 */
class DiscoveryDialogCancelListener implements DialogInterface.OnClickListener {
	final DiscoveryActivity activity;

	DiscoveryDialogCancelListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
