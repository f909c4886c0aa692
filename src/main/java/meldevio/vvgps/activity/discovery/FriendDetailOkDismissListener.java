/*
 * Button listener that only closes the friend detail activity's dialog3, with no other action such
 * as deletion.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class FriendDetailOkDismissListener implements android.content.DialogInterface.OnClickListener {
	final VVFriendDetailActivity activity;

	FriendDetailOkDismissListener(final VVFriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog3.dismiss();
	}
}
