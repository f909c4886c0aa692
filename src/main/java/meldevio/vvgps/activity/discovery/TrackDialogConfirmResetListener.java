/*
 * Button listener for a track dialog: closes it, drops dialogBuilder by setting it to null, then
 * finishes the activity, so confirming leaves the screen.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class TrackDialogConfirmResetListener implements android.content.DialogInterface.OnClickListener {
	final TrackActivity activity;

	TrackDialogConfirmResetListener(final TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
		activity.dialogBuilder = null;
		activity.finishActivity();
	}
}
