package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * Cancel button of the dialog about leaving the group: it only dismisses the dialog.
 */
class DiscoveryDialogCancelListener4 implements DialogInterface.OnClickListener {
	final DiscoveryActivity activity;

	DiscoveryDialogCancelListener4(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
