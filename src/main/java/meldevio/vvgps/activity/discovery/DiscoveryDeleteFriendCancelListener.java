package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * Cancel button of the dialog about deleting the friend: it only dismisses the dialog.
 */
class DiscoveryDeleteFriendCancelListener implements DialogInterface.OnClickListener {
	final DiscoveryActivity activity;

	DiscoveryDeleteFriendCancelListener(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
