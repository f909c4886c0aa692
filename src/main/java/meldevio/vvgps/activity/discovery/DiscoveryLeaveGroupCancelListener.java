package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * Cancel button of the dialog about leaving the group: it only dismisses the dialog.
 */
class DiscoveryLeaveGroupCancelListener implements DialogInterface.OnClickListener {
	final DiscoveryActivity activity;

	DiscoveryLeaveGroupCancelListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
