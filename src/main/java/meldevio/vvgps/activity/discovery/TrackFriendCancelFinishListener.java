/*
 * On cancel, dismisses the activity's dialog and then ends the activity directly with finish(),
 * not through finishActivity().
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class TrackFriendCancelFinishListener implements DialogInterface.OnCancelListener {
	
	final VVTrackFriendActivity activity;

	TrackFriendCancelFinishListener(VVTrackFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.dismissDialog();
		this.activity.finish();
	}
}
