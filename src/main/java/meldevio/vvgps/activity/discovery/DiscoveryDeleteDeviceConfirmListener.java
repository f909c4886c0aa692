package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * Confirm button of the dialog about deleting the own device. deleteDevice removes the long-pressed
 * entry, whatever its type.
 */
class DiscoveryDeleteDeviceConfirmListener implements DialogInterface.OnClickListener {
	final DiscoveryActivity activity;

	DiscoveryDeleteDeviceConfirmListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
		activity.deleteDevice();
	}
}
