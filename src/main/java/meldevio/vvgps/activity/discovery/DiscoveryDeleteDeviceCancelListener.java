package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * Cancel button of the dialog about deleting the own device: it only dismisses the dialog.
 */
class DiscoveryDeleteDeviceCancelListener implements DialogInterface.OnClickListener {
	final DiscoveryActivity activity;

	DiscoveryDeleteDeviceCancelListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
