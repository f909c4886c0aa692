package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * Cancel button of the dialog about no longer following the device: it only dismisses the dialog.
 */
class DiscoveryUnfollowCancelListener implements DialogInterface.OnClickListener {
	final DiscoveryActivity activity;

	DiscoveryUnfollowCancelListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
