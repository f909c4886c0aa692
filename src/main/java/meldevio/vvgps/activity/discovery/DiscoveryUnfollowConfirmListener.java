package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * Confirm button of the dialog about no longer following the device. deleteDevice removes the long-pressed
 * entry, whatever its type.
 */
class DiscoveryUnfollowConfirmListener implements DialogInterface.OnClickListener {
	final DiscoveryActivity activity;

	DiscoveryUnfollowConfirmListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
		activity.deleteDevice();
	}
}
