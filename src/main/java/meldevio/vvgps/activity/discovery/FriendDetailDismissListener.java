/*
 * Positive button of dialog3 on the friend detail screen: it closes dialog3 first, then calls
 * deleteFriend to start the deletion.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class FriendDetailDismissListener implements android.content.DialogInterface.OnClickListener {
	final VVFriendDetailActivity activity;

	FriendDetailDismissListener(final VVFriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.dialog3.dismiss();
		activity.deleteFriend();
	}
}
