package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * Cancel button of the dialog about deleting the friend: it only dismisses the dialog.
 */
class DiscoveryDialogCancelListener3 implements DialogInterface.OnClickListener {
	final DiscoveryActivity activity;

	DiscoveryDialogCancelListener3(final DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
