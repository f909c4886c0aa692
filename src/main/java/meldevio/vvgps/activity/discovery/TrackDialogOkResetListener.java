/*
 * Button listener that closes the track dialog, sets dialogBuilder to null and finishes the
 * activity, matching TrackDialogConfirmResetListener step for step.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class TrackDialogOkResetListener implements android.content.DialogInterface.OnClickListener {
	final TrackActivity activity;

	TrackDialogOkResetListener(final TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
		activity.dialogBuilder = null;
		activity.finishActivity();
	}
}
