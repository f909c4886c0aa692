package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * Confirm button of the dialog about leaving the group. deleteDevice removes the long-pressed
 * entry, whatever its type.
 */
class DiscoveryLeaveGroupConfirmListener implements DialogInterface.OnClickListener {
	final DiscoveryActivity activity;

	DiscoveryLeaveGroupConfirmListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
		activity.deleteDevice();
	}
}
