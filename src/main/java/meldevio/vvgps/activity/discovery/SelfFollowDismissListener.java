/*
 * OK button of the dialog shown when the user taps follow on their own device; it only closes the
 * activity's dialog.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class SelfFollowDismissListener implements android.content.DialogInterface.OnClickListener {
	final FollowClickListener owner;

	SelfFollowDismissListener(final FollowClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	      owner.owner.activity.dismissDialog();
	}
}
