/*
 * Cancel button of the follow verification dialog; it only closes the activity's dialog, so no
 * follow request is sent.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class FollowVerifyCancelListener implements android.content.DialogInterface.OnClickListener {
	final FollowClickListener owner;

	FollowVerifyCancelListener(final FollowClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	      owner.owner.activity.dismissDialog();
	}
}
