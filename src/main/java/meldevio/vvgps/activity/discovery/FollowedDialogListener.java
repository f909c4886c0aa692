/*
 * OK button of the dialog shown when the tapped device is already followed; it only closes the
 * activity's dialog.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class FollowedDialogListener implements android.content.DialogInterface.OnClickListener {
	final FollowClickListener owner;

	FollowedDialogListener(final FollowClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	      owner.owner.activity.dismissDialog();
	}
}
