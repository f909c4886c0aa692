/*
 * Dialog button handler that dismisses the activity's dialog and then calls finishActivity.
 * Pressing it also leaves the tracking screen.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class TrackFriendDialogListener implements DialogInterface.OnClickListener {
	
	final VVTrackFriendActivity activity;

	TrackFriendDialogListener(VVTrackFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.activity.dismissDialog();
		this.activity.finishActivity();
	}
}
