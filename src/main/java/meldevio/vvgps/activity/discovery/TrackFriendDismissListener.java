/*
 * Button handler that only dismisses the activity's dialog, leaving the activity running.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class TrackFriendDismissListener implements DialogInterface.OnClickListener {
	
	final VVTrackFriendActivity activity;

	TrackFriendDismissListener(VVTrackFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.activity.dismissDialog();
	}
}
